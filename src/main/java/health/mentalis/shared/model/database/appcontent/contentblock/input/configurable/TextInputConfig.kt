/*
 * Database-side settings for a text input, serialized polymorphically under the name
 * TextInputConfig and built from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.TextInputConfigRestModel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("TextInputConfig")
data class TextInputConfig(
    override val uuid: String,
    val minTextLength: Int,
    val maxTextLength: Int?
) : InputConfig() {

    /**
     * Copies uuid and both length bounds straight from the REST model; a null maxTextLength stays
     * null.
     */
    constructor(textInputConfigRestModel: TextInputConfigRestModel) : this(
        uuid = textInputConfigRestModel.uuid,
        minTextLength = textInputConfigRestModel.minTextLength,
        maxTextLength = textInputConfigRestModel.maxTextLength
    )
}
