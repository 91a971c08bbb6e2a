/*
 * Packages a training run with its task runs and participant input lists as a serializable REST
 * payload, encoding the three timestamps through DateTimeTzSerializer. The secondary constructor
 * builds the payload from a database TrainingRun plus child lists the caller has already
 * converted.
 */
package health.mentalis.shared.model.rest.appcontent.run

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListRestModel
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * uuid, remoteId and resolvedAt may be null in the payload, while clientUuid, trainingUuid and
 * both start and last-visit times must always be present.
 */
@Serializable
data class TrainingRunRestModel(
    val uuid: String?,
    val clientUuid: String,
    val remoteId: Long?,
    val trainingUuid: String,
    val taskRuns: List<TaskRunRestModel>,
    val participantInputLists: List<ParticipantInputListRestModel>,
    @Serializable(with = DateTimeTzSerializer::class)
    val startedAt: DateTimeTz,
    @Serializable(with = DateTimeTzSerializer::class)
    val lastVisitedAt: DateTimeTz,
    @Serializable(with = DateTimeTzSerializer::class)
    val resolvedAt: DateTimeTz?,
){
    /**
     * The database row's id becomes remoteId, and the child lists are passed through as given
     * rather than read from trainingRun, so the caller must convert them first.
     */
    constructor(
        trainingRun: TrainingRun,
        taskRuns: List<TaskRunRestModel>,
        participantInputLists: List<ParticipantInputListRestModel>
    ): this(
        uuid = trainingRun.uuid,
        clientUuid = trainingRun.clientUuid,
        remoteId = trainingRun.id,
        trainingUuid = trainingRun.trainingUuid,
        taskRuns = taskRuns,
        participantInputLists = participantInputLists,
        startedAt = trainingRun.startedAt,
        lastVisitedAt = trainingRun.lastVisitedAt,
        resolvedAt = trainingRun.resolvedAt
    )
}
