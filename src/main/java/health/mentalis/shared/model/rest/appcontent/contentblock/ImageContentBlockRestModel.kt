/*
 * Image content block, written in polymorphic JSON under the serial name ImageContentBlock,
 * carrying only its uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ImageContentBlock")
data class ImageContentBlockRestModel(
    override val uuid: String,
) : ContentBlockRestModel()
