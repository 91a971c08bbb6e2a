package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * [ContentBlockRestModel] that features output.
 */
@SerialName("OutputContentBlock")
@Serializable
sealed class OutputContentBlockRestModel : ContentBlockRestModel()
