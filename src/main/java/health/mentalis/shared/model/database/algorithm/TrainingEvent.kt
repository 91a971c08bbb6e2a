/*
 * Holds one training event: an action taken on a training, where it came from, an optional cause
 * and a timestamp. It is built either from a stored row or from a TrainingEventRestModel. The row
 * path parses action and origin from their enum constant names, so stored text and enum names must
 * stay in step.
 */
package health.mentalis.shared.model.database.algorithm

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.TrainingEventRestModel

data class TrainingEvent(
    override val id: Long = -1,
    var uuid: String? = null,
    var clientUuid: String,
    var trainingUuid: String,
    val action: Action,
    val origin: Origin,
    var cause: String?,
    var timestamp: DateTimeTz
) : DatabaseModel() {

    /**
     * Action and origin must hold exact constant names: valueOf throws IllegalArgumentException
     * for any other text, e.g. "start" instead of "Start". uuid and cause may be null.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid")),
        Action.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("action"))),
        Origin.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("origin"))),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("cause")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("timestamp"))
    )

    // The id keeps its default; the rest model carries no local database id.
    constructor(trainingRunRestModel: TrainingEventRestModel) : this(
        uuid = trainingRunRestModel.uuid,
        clientUuid = trainingRunRestModel.clientUuid,
        trainingUuid = trainingRunRestModel.trainingUuid,
        action = trainingRunRestModel.action,
        origin = trainingRunRestModel.origin,
        cause = trainingRunRestModel.cause,
        timestamp = trainingRunRestModel.timestamp
    )

    /**
     * The row constructor parses these names, so renaming a constant makes rows stored under the
     * old name unreadable.
     */
    enum class Origin { Algorithm, TrainingDashboardCard, History, Motivation, Favorites, Training, TrainingSelection }

    /**
     * These names are also matched case-sensitively when rows are read.
     */
    enum class Action { Suggest, Start, Finish, Pause, Resume, Skip, Remove }
}
