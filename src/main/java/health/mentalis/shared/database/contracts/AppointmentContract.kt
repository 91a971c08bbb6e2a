/*
 * Maps Appointment models to and from the Appointment table, where each row also carries a unique
 * uuid besides the numeric _id. The column names, the values and the CREATE statement list uuid,
 * type, startTime and endTime in the same order. AbstractContract relies on that order when it
 * adds _id in front.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.Appointment
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppointmentContract(serviceLocator: ServiceLocator) :
    AbstractContract<Appointment>(serviceLocator) {

    override val tableName = TABLE_NAME

    override val columnNamesExcludingIdColumn: List<String>
        get() = listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_TYPE,
            COLUMN_NAME_START_TIME,
            COLUMN_NAME_END_TIME,
        )

    /**
     * Order matches columnNamesExcludingIdColumn, so each field lands in the column at the same
     * position.
     */
    override fun getColumnValuesExcludingIdColumn(entity: Appointment): Array<Any?> =
        with(entity) {
            arrayOf(
                uuid,
                type,
                startTime,
                endTime,
            )
        }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Appointment =
        Appointment(sqlQueryResultRow)

    /**
     * Every data column is NOT NULL, so a null uuid, type, startTime or endTime makes the insert
     * fail. uuid is UNIQUE, so a second row with the same uuid is rejected by a plain insert.
     */
    override val createTableSqlStatement: String
        get() = """
                CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                    _id INTEGER PRIMARY KEY NOT NULL,
                    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
                    $COLUMN_NAME_TYPE TEXT NOT NULL,
                    $COLUMN_NAME_START_TIME TEXT NOT NULL,
                    $COLUMN_NAME_END_TIME TEXT NOT NULL
                )
            """.trimIndent()

    companion object {
        const val TABLE_NAME = "Appointment"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_START_TIME = "startTime"
        const val COLUMN_NAME_END_TIME = "endTime"
    }
}
