/*
 * Maps LastTableUpdate entities to and from the LastTableUpdate table for AbstractContract. Each
 * row pairs a type with a lastUpdate value. The column list and value array list those two fields
 * in the same order.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.LastTableUpdate
import health.mentalis.shared.util.servicelocator.ServiceLocator

class LastTableUpdateContract(serviceLocator: ServiceLocator) : AbstractContract<LastTableUpdate>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_TYPE,
            COLUMN_NAME_LAST_UPDATE
        )
    }

    /**
     * Returns type, then lastUpdate, in the order of columnNamesExcludingIdColumn.
     */
    override fun getColumnValuesExcludingIdColumn(entity: LastTableUpdate): Array<Any?> {
        return arrayOf(
            entity.type,
            entity.lastUpdate
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): LastTableUpdate {
        return LastTableUpdate(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // type is UNIQUE, so the table holds at most one lastUpdate per type. Recording a new
        // value for an existing type needs an update, because a plain second insert violates the
        // constraint.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_TYPE TEXT UNIQUE NOT NULL,
    $COLUMN_NAME_LAST_UPDATE TEXT NOT NULL
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "LastTableUpdate"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_LAST_UPDATE = "lastUpdate"
    }
}
