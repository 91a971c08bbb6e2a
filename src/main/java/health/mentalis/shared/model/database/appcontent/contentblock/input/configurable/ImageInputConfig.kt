/*
 * Holds an image input's config for storage, keeping only its uuid; the serial name tags this
 * subtype in serialized InputConfig data.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.ImageInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ImageInputConfig")
data class ImageInputConfig(override val uuid: String) : InputConfig() {
    constructor(imageInputConfigRestModel: ImageInputConfigRestModel) : this(imageInputConfigRestModel.uuid)
}
