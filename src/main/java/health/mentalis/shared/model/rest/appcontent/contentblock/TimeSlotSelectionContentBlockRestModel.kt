/*
 * Serializable time slot selection content block, a ContentBlockRestModel subtype that carries
 * only its uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name that identifies this subtype when polymorphic content blocks are encoded or decoded.
 */
@SerialName(value = "TimeSlotSelectionContentBlock")
@Serializable
data class TimeSlotSelectionContentBlockRestModel(
    override val uuid: String
) : ContentBlockRestModel()
