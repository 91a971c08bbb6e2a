/*
 * Sealed, serializable branch of content blocks that adds no fields of its own.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("InputContentBlock")
@Serializable
sealed class InputContentBlockRestModel : ContentBlockRestModel()
