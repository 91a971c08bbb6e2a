/*
 * Carries a training event in a serializable form for REST exchange. It is built either field by
 * field or copied from a database TrainingEvent through the secondary constructor.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TrainingEventRestModel(
    val uuid: String?,
    val clientUuid: String,
    val remoteId: Long?,
    val trainingUuid: String,
    val action: TrainingEvent.Action,
    val origin: TrainingEvent.Origin,
    var cause: String?,
    @Serializable(with = DateTimeTzSerializer::class)
    var timestamp: DateTimeTz
) {
    /**
     * The entity's id becomes remoteId here, while uuid, clientUuid and the remaining fields are
     * copied unchanged.
     */
    constructor(trainingEvent: TrainingEvent): this(
        trainingEvent.uuid,
        trainingEvent.clientUuid,
        trainingEvent.id,
        trainingEvent.trainingUuid,
        trainingEvent.action,
        trainingEvent.origin,
        trainingEvent.cause,
        trainingEvent.timestamp
    )
}
