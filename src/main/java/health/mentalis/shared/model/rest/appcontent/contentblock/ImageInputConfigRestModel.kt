package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input config for images.
 */
@SerialName("ImageInputConfig")
@Serializable
data class ImageInputConfigRestModel(
    override val uuid: String
) : InputConfigRestModel()
