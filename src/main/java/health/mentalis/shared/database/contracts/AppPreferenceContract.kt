/*
 * Maps AppPreference models to and from the AppPreference table, one row per key. Unlike the
 * getter-based contracts, its properties are plain initialized values, so the column list and the
 * CREATE statement are built once per instance and then reused.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.AppPreference
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppPreferenceContract(
    serviceLocator: ServiceLocator
) : AbstractContract<AppPreference>(serviceLocator) {
    override val tableName = TABLE_NAME

    /**
     * Order must match getColumnValuesExcludingIdColumn: key, value, localOnly, increment.
     */
    override val columnNamesExcludingIdColumn = listOf(
        COLUMN_NAME_KEY,
        COLUMN_NAME_VALUE,
        COLUMN_NAME_LOCAL_ONLY,
        COLUMN_NAME_INCREMENT,
    )

    override fun getColumnValuesExcludingIdColumn(entity: AppPreference): Array<Any?> =
        with(entity) {
            arrayOf<Any?>(
                key,
                value,
                localOnly,
                increment,
            )
        }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow) =
        AppPreference(sqlQueryResultRow)

    /**
     * key is UNIQUE, so each key has at most one row. value is the only data column that may be
     * NULL, while localOnly and increment must always be set.
     */
    override val createTableSqlStatement =
        """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_KEY TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_VALUE TEXT,
                $COLUMN_NAME_LOCAL_ONLY INTEGER NOT NULL,
                $COLUMN_NAME_INCREMENT INTEGER NOT NULL
            )
        """.trimIndent()

    companion object {
        const val TABLE_NAME = "AppPreference"
        const val COLUMN_NAME_KEY = "key"
        const val COLUMN_NAME_VALUE = "value"
        const val COLUMN_NAME_LOCAL_ONLY = "localOnly"
        const val COLUMN_NAME_INCREMENT = "increment"
    }
}
