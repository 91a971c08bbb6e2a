/*
 * Maps Favorite entities, a training reference plus a reminder schedule, to and from the Favorite
 * table for AbstractContract. It provides the table name, the ordered column names, the matching
 * value array, a row-to-entity converter and the CREATE statement. The value array must follow the
 * column list's order, and the CREATE statement must declare each of those columns after _id.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Stores Favorite rows: one per training reference, each with a reminder schedule.
 */
class FavoriteContract(serviceLocator: ServiceLocator) : AbstractContract<Favorite>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        // Lists twelve columns: the training reference, the creation stamp, the reminder time, a
        // weekly-repeat flag, one flag for each weekday from Monday to Sunday, and the stamp of
        // the last reminder-time change.
        return listOf(
            COLUMN_NAME_TRAINING_UUID,
            COLUMN_NAME_CREATED_AT,
            COLUMN_NAME_REMINDER_TIME,
            COLUMN_NAME_REMINDER_REPEAT_WEEKLY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_MONDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_TUESDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_WEDNESDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_THURSDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_FRIDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_SATURDAY,
            COLUMN_NAME_REMINDER_ACTIVE_ON_SUNDAY,
            COLUMN_NAME_REMINDER_TIME_UPDATED_AT
        )
    }

    /**
     * Mirrors the column list index by index. Reordering the weekday entries in only one of the
     * two lists would put each day's value under a different day's column.
     */
    override fun getColumnValuesExcludingIdColumn(entity: Favorite): Array<Any?> {
        return arrayOf(
            entity.trainingUuid,
            entity.createdAt,
            entity.reminderTime,
            entity.reminderRepeatWeekly,
            entity.reminderActiveOnMonday,
            entity.reminderActiveOnTuesday,
            entity.reminderActiveOnWednesday,
            entity.reminderActiveOnThursday,
            entity.reminderActiveOnFriday,
            entity.reminderActiveOnSaturday,
            entity.reminderActiveOnSunday,
            entity.reminderTimeUpdatedAt
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Favorite {
        return Favorite(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // reminderTime is the only nullable column, so a favorite can exist without a reminder.
        // The repeat flag and the seven weekday flags are NOT NULL INTEGERs, and trainingUuid has
        // no UNIQUE constraint, so the schema does not block duplicate favorites for one training.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_TRAINING_UUID TEXT NOT NULL,
    $COLUMN_NAME_CREATED_AT TEXT NOT NULL,
    $COLUMN_NAME_REMINDER_TIME INTEGER,
    $COLUMN_NAME_REMINDER_REPEAT_WEEKLY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_MONDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_TUESDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_WEDNESDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_THURSDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_FRIDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_SATURDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_ACTIVE_ON_SUNDAY INTEGER NOT NULL,
    $COLUMN_NAME_REMINDER_TIME_UPDATED_AT TEXT NOT NULL
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "Favorite"
        const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
        /**
         * The constant is named CREATED_AT, but the column it names is "timestamp". Any SQL
         * written against this table has to use "timestamp", not "createdAt".
         */
        const val COLUMN_NAME_CREATED_AT = "timestamp"
        const val COLUMN_NAME_REMINDER_TIME = "reminderTime"
        const val COLUMN_NAME_REMINDER_REPEAT_WEEKLY = "reminderRepeatWeekly"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_MONDAY = "reminderActiveOnMonday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_TUESDAY = "reminderActiveOnTuesday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_WEDNESDAY = "reminderActiveOnWednesday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_THURSDAY = "reminderActiveOnThursday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_FRIDAY = "reminderActiveOnFriday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_SATURDAY = "reminderActiveOnSaturday"
        const val COLUMN_NAME_REMINDER_ACTIVE_ON_SUNDAY = "reminderActiveOnSunday"
        const val COLUMN_NAME_REMINDER_TIME_UPDATED_AT = "reminderTimeUpdatedAt"
    }
}
