/*
 * Carries one boolean answer as a serializable participant item property, alongside the
 * identifying and config fields that every ParticipantItemPropertyRestModel subtype supplies.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When encoded polymorphically as its base type, the SerialName value, not the class name, marks
 * this subtype in the JSON.
 */
@Serializable
@SerialName("BooleanParticipantItemProperty")
data class BooleanParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    val boolean: Boolean,
) : ParticipantItemPropertyRestModel()
