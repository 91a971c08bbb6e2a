/*
 * Holds one usage statistic event and builds it either from a database query row or from a REST
 * model, with both routes filling the same fields. The row route turns the stored initiator text
 * into the Initiator enum through valueOfOptional, while the REST model already carries the enum
 * value. Required columns are read with the NotNull getters and optional ones with getString.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.StatisticEventRestModel

data class StatisticEvent (
    override val id: Long = -1L,
    var clientUuid: String,
    var module: String,
    var component: String,
    var view: String?,
    var name: String,
    var initiator: Initiator?,
    var competenceUuid: String?,
    var trainingUuid: String?,
    var taskUuid: String?,
    var data: String?,
    var timestamp: DateTimeTz
) : DatabaseModel() {

    /**
     * Each column index is looked up by name, so column order in the query does not matter; view,
     * initiator, the three uuids and data may come back null.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        clientUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
        module = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("module")),
        component = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("component")),
        view = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("view")),
        name = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("name")),
        initiator = Initiator.valueOfOptional(sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("initiator"))),
        competenceUuid = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("competenceUuid")),
        trainingUuid = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid")),
        taskUuid = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("taskUuid")),
        data = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("data")),
        timestamp = sqlQueryResultRow.getDateTimeTzNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("timestamp")
        )
    ) {
        // do nothing
    }

    /**
     * Copies every field of the REST model except id, which keeps its default of -1.
     */
    constructor(statisticEventRestModel: StatisticEventRestModel) : this(
        clientUuid = statisticEventRestModel.clientUuid,
        module = statisticEventRestModel.module,
        component = statisticEventRestModel.component,
        view = statisticEventRestModel.view,
        name = statisticEventRestModel.name,
        initiator = statisticEventRestModel.initiator,
        competenceUuid = statisticEventRestModel.competenceUuid,
        trainingUuid = statisticEventRestModel.trainingUuid,
        taskUuid = statisticEventRestModel.taskUuid,
        data = statisticEventRestModel.data,
        timestamp = statisticEventRestModel.timestamp
    ) {
        // do nothing
    }

    enum class Initiator {
        PARTICIPANT, SYSTEM;

        companion object {
            fun valueOfOptional(name: String?): Initiator? {
                // valueOf needs an exact match of the constant name: "SYSTEM" gives SYSTEM, but
                // "system" throws IllegalArgumentException; only null maps to null.
                return if(name == null) null else valueOf(name)
            }
        }
    }
}
