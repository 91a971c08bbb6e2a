/*
 * Carries a participant's stimulus result, correctness and response time in milliseconds, as a
 * serializable participant item property subtype.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, this SerialName is the type discriminator; renaming it breaks
 * decoding existing payloads.
 */
@Serializable
@SerialName("StimulusResultParticipantItemProperty")
data class  StimulusResultParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    val correctAnswer: Boolean,
    val responseTimeMillis: Long,
    val stimulusUuid: String,
) : ParticipantItemPropertyRestModel()
