/*
 * Maps TrainingRun entities to rows of the TrainingRun table and back, for AbstractContract. Every
 * field is written directly in the order of columnNamesExcludingIdColumn, rows are read through
 * the TrainingRun constructor, and createTableSqlStatement declares the matching columns plus _id.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TrainingRunContract(serviceLocator: ServiceLocator) : AbstractContract<TrainingRun>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "TrainingRun"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
        const val COLUMN_NAME_STARTED_AT = "startedAt"
        const val COLUMN_NAME_LAST_VISITED_AT = "lastVisitedAt"
        const val COLUMN_NAME_RESOLVED_AT = "resolvedAt"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this order identical to getColumnValuesExcludingIdColumn, because the two are matched
     * position by position.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_UUID,
        COLUMN_NAME_CLIENT_UUID,
        COLUMN_NAME_TRAINING_UUID,
        COLUMN_NAME_STARTED_AT,
        COLUMN_NAME_LAST_VISITED_AT,
        COLUMN_NAME_RESOLVED_AT,
    )

    override fun getColumnValuesExcludingIdColumn(entity: TrainingRun): Array<Any?> = arrayOf(
        entity.uuid,
        entity.clientUuid,
        entity.trainingUuid,
        entity.startedAt,
        entity.lastVisitedAt,
        entity.resolvedAt,
    )

    /**
     * The whole row goes to the TrainingRun constructor, which extracts its own fields.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): TrainingRun = TrainingRun(sqlQueryResultRow)

    /**
     * uuid is UNIQUE yet nullable, so several rows may lack it, while clientUuid is unique and
     * required. startedAt and lastVisitedAt must be set, and resolvedAt may be NULL. IF NOT EXISTS
     * leaves an existing table unchanged.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_UUID TEXT UNIQUE,
                $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_TRAINING_UUID TEXT NOT NULL,
                $COLUMN_NAME_STARTED_AT TEXT NOT NULL,
                $COLUMN_NAME_LAST_VISITED_AT TEXT NOT NULL,
                $COLUMN_NAME_RESOLVED_AT TEXT
            )
        """.trimIndent()
}
