/*
 * Carries a task run in a form kotlinx.serialization can encode for REST transfer, with the three
 * timestamps encoded through DateTimeTzSerializer. The secondary constructor copies a database
 * TaskRun field by field, putting its id into remoteId.
 */
package health.mentalis.shared.model.rest.appcontent.run

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class TaskRunRestModel(
    val uuid: String?,
    val clientUuid: String,
    val remoteId: Long?,
    val taskUuid: String,
    val contentBlockInstanceStates: String?,
    @Serializable(DateTimeTzSerializer::class) val firstVisitedAt: DateTimeTz,
    @Serializable(DateTimeTzSerializer::class) val lastVisitedAt: DateTimeTz,
    @Serializable(DateTimeTzSerializer::class) val resolvedAt: DateTimeTz?
) {
    /**
     * The caller's Json instance is handed to TaskRun.convertContentBlockInstanceStatesToString,
     * so the states travel as a single string field rather than as nested JSON objects.
     */
    constructor(
        json: Json,
        taskRun: TaskRun
    ) : this(
        uuid = taskRun.uuid,
        clientUuid = taskRun.clientUuid,
        remoteId = taskRun.id,
        taskUuid = taskRun.taskUuid,
        contentBlockInstanceStates = TaskRun.convertContentBlockInstanceStatesToString(json, taskRun.contentBlockInstanceStates),
        firstVisitedAt = taskRun.firstVisitedAt,
        lastVisitedAt = taskRun.lastVisitedAt,
        resolvedAt = taskRun.resolvedAt
    )
}
