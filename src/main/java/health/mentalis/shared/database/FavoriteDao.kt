/*
 * Declares storage of favorite trainings keyed by training uuid: marking and unmarking, lookup, a
 * timestamp-sorted listing, a count, bulk insert, and per-favorite reminder settings.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.util.date.LocalTime

interface FavoriteDao {
    fun insertFavorite(trainingUuid: String)

    fun removeFavorite(trainingUuid: String)

    fun getFavoriteByTrainingUuid(trainingUuid: String): Favorite?

    fun getAllSortedByTimestamp(): List<Favorite>

    fun getCount(): Int

    /**
     * Sets a favorite's reminder: a nullable time of day, a weekly repeat flag, one flag for each
     * weekday, and the moment the reminder settings were changed.
     */
    fun updateFavoriteReminder(
        trainingUuid: String,
        reminderTime: LocalTime?,
        reminderRepeatWeekly: Boolean,
        reminderActiveOnMonday: Boolean,
        reminderActiveOnTuesday: Boolean,
        reminderActiveOnWednesday: Boolean,
        reminderActiveOnThursday: Boolean,
        reminderActiveOnFriday: Boolean,
        reminderActiveOnSaturday: Boolean,
        reminderActiveOnSunday: Boolean,
        reminderTimeUpdatedAt: DateTimeTz
    )

    fun insertAll(favorites: List<Favorite>)
}
