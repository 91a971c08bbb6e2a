package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.FavoriteRestModel
import health.mentalis.shared.util.date.LocalTime

/**
 * Holds all meta information about a favorite training
 * @param trainingUuid the UUID of the training this information belongs to
 * @param createdAt the creation time of this favorite
 * @param reminderTime an optional reminder time
 * @param reminderActiveOnMonday Is this Favorite's training reminder active on mondays
 * @param reminderActiveOnTuesday ...on tuesdays
 * @param reminderActiveOnWednesday ...on wednesdays
 * @param reminderActiveOnThursday ...on thursdays
 * @param reminderActiveOnFriday ...on fridays
 * @param reminderActiveOnSaturday ...on saturdays
 * @param reminderActiveOnSunday ...on sundays
 * @param reminderRepeatWeekly repeat reminders each week
 * @param reminderTimeUpdatedAt the time the last change happened on the reminder
 */
data class Favorite(
    override val id: Long = -1L,
    var trainingUuid: String,
    var createdAt: DateTimeTz,
    var reminderTime: LocalTime?,
    var reminderRepeatWeekly: Boolean,
    var reminderActiveOnMonday: Boolean,
    var reminderActiveOnTuesday: Boolean,
    var reminderActiveOnWednesday: Boolean,
    var reminderActiveOnThursday: Boolean,
    var reminderActiveOnFriday: Boolean,
    var reminderActiveOnSaturday: Boolean,
    var reminderActiveOnSunday: Boolean,
    var reminderTimeUpdatedAt: DateTimeTz
): DatabaseModel() {

    /**
     * Builds a Favorite from one query row, looking up each column by name, so the column order in
     * the query does not matter. createdAt is read from the "timestamp" column, and the row id
     * comes from "_id". reminderTime is the only column read as nullable; every other field uses a
     * NotNull getter, so the query must select all of these columns with values present.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        trainingUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingUuid")),
        createdAt = sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("timestamp")),
        reminderTime = sqlQueryResultRow.getLocalTime(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderTime")),
        reminderRepeatWeekly = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderRepeatWeekly")),
        reminderActiveOnMonday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnMonday")),
        reminderActiveOnTuesday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnTuesday")),
        reminderActiveOnWednesday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnWednesday")),
        reminderActiveOnThursday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnThursday")),
        reminderActiveOnFriday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnFriday")),
        reminderActiveOnSaturday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnSaturday")),
        reminderActiveOnSunday = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderActiveOnSunday")),
        reminderTimeUpdatedAt = sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("reminderTimeUpdatedAt"))
    )

    /**
     * Copies every field from the REST model one-to-one except id, which is not passed and so
     * keeps the default -1L, the same value any Favorite built without an explicit id gets. A
     * Favorite made here therefore never carries a row id from the REST side, even when its
     * trainingUuid matches a stored row.
     */
    constructor(favoriteRestModel: FavoriteRestModel) : this(
        trainingUuid = favoriteRestModel.trainingUuid,
        createdAt = favoriteRestModel.createdAt,
        reminderTime = favoriteRestModel.reminderTime,
        reminderRepeatWeekly = favoriteRestModel.reminderRepeatWeekly,
        reminderActiveOnMonday = favoriteRestModel.reminderActiveOnMonday,
        reminderActiveOnTuesday = favoriteRestModel.reminderActiveOnTuesday,
        reminderActiveOnWednesday = favoriteRestModel.reminderActiveOnWednesday,
        reminderActiveOnThursday = favoriteRestModel.reminderActiveOnThursday,
        reminderActiveOnFriday = favoriteRestModel.reminderActiveOnFriday,
        reminderActiveOnSaturday = favoriteRestModel.reminderActiveOnSaturday,
        reminderActiveOnSunday = favoriteRestModel.reminderActiveOnSunday,
        reminderTimeUpdatedAt = favoriteRestModel.reminderTimeUpdatedAt
    )
}
