/*
 * Serializable input configuration, an InputConfigRestModel subtype holding a uuid and text length
 * bounds.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The name TextInputConfig marks this subtype when encoded; maxTextLength may be null,
 * minTextLength may not.
 */
@SerialName(value = "TextInputConfig")
@Serializable
data class TextInputConfigRestModel(
    override val uuid: String,
    val minTextLength: Int,
    val maxTextLength: Int?
) : InputConfigRestModel()
