/*
 * Maps AbstinenceCounterEntry models to and from the AbstinenceCounterEntry table. The column name
 * list, the value array and the CREATE TABLE statement all list the same eight columns in the same
 * order after _id. AbstractContract puts _id in front of both names and values, so a new column
 * must go into all three at the same position. Rows are turned back into models by the
 * AbstinenceCounterEntry constructor that reads a SqlQueryResultRow.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCounterEntryContract(serviceLocator: ServiceLocator) :
    AbstractContract<AbstinenceCounterEntry>(serviceLocator) {
    override val tableName: String
        get() = TABLE_NAME

    /**
     * Built anew on each access. Its order is the order of the values below.
     */
    override val columnNamesExcludingIdColumn: List<String>
        get() = listOf(
            COLUMN_NAME_CLIENT_UUID,
            COLUMN_NAME_DATE,
            COLUMN_NAME_CRAVING,
            COLUMN_NAME_DAYS_ABSTINENT,
            COLUMN_NAME_DAYS_NOT_ABSTINENT,
            COLUMN_NAME_ABSTINENT_TODAY,
            COLUMN_NAME_CREATED_AT,
            COLUMN_NAME_CREATED_BY,
        )

    /**
     * Same order as columnNamesExcludingIdColumn. Swapping two entries would write values into the
     * wrong columns.
     */
    override fun getColumnValuesExcludingIdColumn(entity: AbstinenceCounterEntry): Array<Any?> =
        with(entity) {
            arrayOf<Any?>(
                clientUuid,
                date,
                craving,
                daysAbstinent,
                daysNotAbstinent,
                abstinentToday,
                createdAt,
                createdBy
            )
        }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): AbstinenceCounterEntry =
        AbstinenceCounterEntry(sqlQueryResultRow)

    /**
     * IF NOT EXISTS lets this statement run again on an existing database without error.
     * clientUuid is UNIQUE, so a second row with the same clientUuid is rejected by a plain
     * insert. abstinentToday is the only data column that may be NULL.
     */
    override val createTableSqlStatement: String
        get() =
            """
                CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                    _id INTEGER PRIMARY KEY NOT NULL,
                    $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
                    $COLUMN_NAME_DATE TEXT NOT NULL,
                    $COLUMN_NAME_CRAVING INTEGER NOT NULL,
                    $COLUMN_NAME_DAYS_ABSTINENT INTEGER NOT NULL,
                    $COLUMN_NAME_DAYS_NOT_ABSTINENT INTEGER NOT NULL,
                    $COLUMN_NAME_ABSTINENT_TODAY INTEGER,
                    $COLUMN_NAME_CREATED_AT TEXT NOT NULL,
                    $COLUMN_NAME_CREATED_BY TEXT NOT NULL
                )
            """.trimIndent()

    /**
     * Names used both by the column list and by the CREATE statement, so the two cannot drift
     * apart.
     */
    companion object {
        const val TABLE_NAME = "AbstinenceCounterEntry"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_DATE = "date"
        const val COLUMN_NAME_CRAVING = "craving"
        const val COLUMN_NAME_DAYS_ABSTINENT = "daysAbstinent"
        const val COLUMN_NAME_DAYS_NOT_ABSTINENT = "daysNotAbstinent"
        const val COLUMN_NAME_ABSTINENT_TODAY = "abstinentToday"
        const val COLUMN_NAME_CREATED_AT = "createdAt"
        const val COLUMN_NAME_CREATED_BY = "createdBy"
    }
}
