/*
 * Holds one stimulus response as a kotlinx.serialization value: whether it was correct, the
 * response time and the stimulus UUID.
 */
package health.mentalis.shared.components.game

import kotlinx.serialization.Serializable

@Serializable
data class StimuliGameStimulusResult(
    val correctAnswer: Boolean,
    val responseTimeMillis: Long,
    val stimulusUuid: String
)
