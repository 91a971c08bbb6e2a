/*
 * Serializable text content block, a ContentBlockRestModel subtype holding a uuid and a text
 * string.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name that marks this subtype in polymorphic serialization.
 */
@SerialName(value = "TextContentBlock")
@Serializable
data class TextContentBlockRestModel(
    override val uuid: String,
    val text: String
) : ContentBlockRestModel()
