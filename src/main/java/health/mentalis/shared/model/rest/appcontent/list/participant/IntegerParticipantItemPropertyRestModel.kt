/*
 * Carries one integer-valued participant item property for REST transfer, adding the integer to
 * the identifier and flag fields it overrides from its base class.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This name is the discriminator value that polymorphic serialization through the base type writes
 * and reads to pick this subclass.
 */
@SerialName("IntegerParticipantItemProperty")
@Serializable
data class IntegerParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    val integer: Int,
): ParticipantItemPropertyRestModel()
