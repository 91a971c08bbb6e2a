/*
 * Maps TaskRun entities to rows of the TaskRun table and back, for AbstractContract. On write, the
 * contentBlockInstanceStates collection is first turned into a string with the inherited json
 * instance, and the values then follow the order of columnNamesExcludingIdColumn. On read, the
 * same json instance and the row go to the TaskRun constructor so it can rebuild the states.
 * createTableSqlStatement declares the matching columns beside _id.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TaskRunContract(serviceLocator: ServiceLocator) : AbstractContract<TaskRun>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "TaskRun"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_TASK_UUID = "taskUuid"
        const val COLUMN_NAME_CONTENT_BLOCK_INSTANCE_STATES = "contentBlockInstanceStates"
        const val COLUMN_NAME_TRAINING_RUN_CLIENT_UUID = "trainingRunClientUuid"
        const val COLUMN_NAME_FIRST_VISITED_AT = "firstVisitedAt"
        const val COLUMN_NAME_LAST_VISITED_AT = "lastVisitedAt"
        const val COLUMN_NAME_RESOLVED_AT = "resolvedAt"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this order in step with the array returned by getColumnValuesExcludingIdColumn, because
     * values are paired with names by position.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_UUID,
        COLUMN_NAME_CLIENT_UUID,
        COLUMN_NAME_TASK_UUID,
        COLUMN_NAME_CONTENT_BLOCK_INSTANCE_STATES,
        COLUMN_NAME_TRAINING_RUN_CLIENT_UUID,
        COLUMN_NAME_FIRST_VISITED_AT,
        COLUMN_NAME_LAST_VISITED_AT,
        COLUMN_NAME_RESOLVED_AT,
    )

    override fun getColumnValuesExcludingIdColumn(entity: TaskRun): Array<Any?> {
        // The states are converted to a single string before insertion, because the column holding
        // them is plain TEXT.
        val contentBlockInstanceStatesJson = TaskRun.convertContentBlockInstanceStatesToString(
            json,
            entity.contentBlockInstanceStates,
        )
        return arrayOf(
            entity.uuid,
            entity.clientUuid,
            entity.taskUuid,
            contentBlockInstanceStatesJson,
            entity.trainingRunClientUuid,
            entity.firstVisitedAt,
            entity.lastVisitedAt,
            entity.resolvedAt,
        )
    }

    /**
     * json is passed alongside the row so the constructor can decode the
     * contentBlockInstanceStates text that was written above.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): TaskRun = TaskRun(
        json,
        sqlQueryResultRow,
    )

    /**
     * uuid is UNIQUE but nullable, and SQL lets several rows hold NULL in a UNIQUE column, so many
     * runs without a uuid can coexist. clientUuid is the key that is both unique and always
     * present. The timestamps are TEXT, and of them only resolvedAt may be NULL.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_UUID TEXT UNIQUE,
                $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_TASK_UUID TEXT NOT NULL,
                $COLUMN_NAME_CONTENT_BLOCK_INSTANCE_STATES TEXT,
                $COLUMN_NAME_TRAINING_RUN_CLIENT_UUID TEXT NOT NULL,
                $COLUMN_NAME_FIRST_VISITED_AT TEXT NOT NULL,
                $COLUMN_NAME_LAST_VISITED_AT TEXT NOT NULL,
                $COLUMN_NAME_RESOLVED_AT TEXT
            )
        """.trimIndent()
}
