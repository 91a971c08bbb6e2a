/*
 * Holds one follow-up treatment step as a serializable value: its uuid, step type, executing
 * user's uuid, execution time and checked flag.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * executedAt is encoded with DateTimeTzSerializer; without that annotation, serialization cannot
 * handle a klock DateTimeTz field.
 */
@Serializable
data class FollowUpTreatmentStepRestModel(
   val uuid: String,
   val type: FollowUpTreatmentStep.Type,
   val executingUserUuid: String,
   @Serializable(with = DateTimeTzSerializer::class) val executedAt: DateTimeTz,
   val checked: Boolean
)
