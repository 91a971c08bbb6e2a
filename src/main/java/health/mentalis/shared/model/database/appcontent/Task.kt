/*
 * Maps a task between a database row, a REST model and this data class, in which every field
 * except id can be reassigned. The row constructor reads each column through a NotNull getter. The
 * REST constructor reads only uuid, title, headerImageKey and durationInMinutes from the REST
 * model, takes orderIndex and trainingUuid from the caller, and leaves id at its default.
 */
package health.mentalis.shared.model.database.appcontent

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.TaskRestModel

data class Task(
    override val id: Long = -1,
    var uuid: String,
    var title: String,
    var headerImageKey: String,
    var durationInMinutes: Int,
    var orderIndex: Int,
    var trainingUuid: String
) : DatabaseModel() {

    /**
     * Each column index is looked up by name for each field, so the order of columns in the query
     * result does not matter.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")
        ),
        uuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")
        ),
        title = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("title")
        ),
        headerImageKey = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("headerImageKey")
        ),
        durationInMinutes = sqlQueryResultRow.getIntNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("durationInMinutes")
        ),
        orderIndex = sqlQueryResultRow.getIntNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("orderIndex")
        ),
        trainingUuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid")
        )
    )

    /**
     * A task built here keeps id -1, while orderIndex and trainingUuid come from the caller rather
     * than the REST model.
     */
    constructor(taskRestModel: TaskRestModel, orderIndex: Int, trainingUuid: String) : this(
        uuid = taskRestModel.uuid,
        title = taskRestModel.title,
        headerImageKey = taskRestModel.headerImageKey,
        durationInMinutes = taskRestModel.durationInMinutes,
        orderIndex = orderIndex,
        trainingUuid = trainingUuid
    )
}
