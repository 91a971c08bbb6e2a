/*
 * Maps Task entities to rows of the Task table and back, for AbstractContract. Values are written
 * in the order of columnNamesExcludingIdColumn, rows are read through the Task constructor, and
 * createTableSqlStatement declares the matching columns plus _id.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TaskContract(serviceLocator: ServiceLocator) : AbstractContract<Task>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "Task"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TITLE = "title"
        const val COLUMN_NAME_HEADER_IMAGE_KEY = "headerImageKey"
        const val COLUMN_NAME_DURATION_IN_MINUTES = "durationInMinutes"
        const val COLUMN_NAME_ORDER_INDEX = "orderIndex"
        const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this order identical to getColumnValuesExcludingIdColumn, because names and values are
     * matched by position.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_UUID,
        COLUMN_NAME_TITLE,
        COLUMN_NAME_HEADER_IMAGE_KEY,
        COLUMN_NAME_DURATION_IN_MINUTES,
        COLUMN_NAME_ORDER_INDEX,
        COLUMN_NAME_TRAINING_UUID,
    )

    override fun getColumnValuesExcludingIdColumn(entity: Task): Array<Any?> = arrayOf(
        entity.uuid,
        entity.title,
        entity.headerImageKey,
        entity.durationInMinutes,
        entity.orderIndex,
        entity.trainingUuid,
    )

    /**
     * The Task constructor receives the whole row and reads its own fields from it.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Task = Task(sqlQueryResultRow)

    /**
     * Every column other than _id is NOT NULL, so an insert carrying a NULL in any of them is
     * rejected. uuid must also be unique across all tasks. IF NOT EXISTS keeps an existing table
     * unchanged.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_TITLE TEXT NOT NULL,
                $COLUMN_NAME_HEADER_IMAGE_KEY TEXT NOT NULL,
                $COLUMN_NAME_DURATION_IN_MINUTES INTEGER NOT NULL,
                $COLUMN_NAME_ORDER_INDEX INTEGER NOT NULL,
                $COLUMN_NAME_TRAINING_UUID TEXT NOT NULL
            )
        """.trimIndent()
}
