/*
 * Describes one table for DatabaseConnection: its name, its CREATE statement, its column names
 * with and without the id column, how a model becomes column values in that order, and how a
 * result row becomes a model again.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel

interface Contract<ModelType : DatabaseModel> {
    val columnNames: List<String>
    val columnNamesExcludingIdColumn: List<String>
    val createTableSqlStatement: String
    val tableName: String
    fun getColumnValues(entity: ModelType): Array<Any?>
    fun getColumnValuesExcludingIdColumn(entity: ModelType): Array<Any?>
    fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ModelType
}
