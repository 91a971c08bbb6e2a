/*
 * Serializable content block that carries only its uuid and is tagged "ShowTimeSlotsContentBlock"
 * when serialized polymorphically.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ShowTimeSlotsContentBlock")
data class ShowTimeSlotsContentBlockRestModel(
    override val uuid: String,
) : ContentBlockRestModel()
