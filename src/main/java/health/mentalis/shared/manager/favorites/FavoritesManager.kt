/*
 * Declares the contract for querying and changing favorite trainings, keyed by training UUID, and
 * their weekday reminder settings; add and remove take the screen and statistics component the
 * action comes from.
 */
package health.mentalis.shared.manager.favorites

import com.soywiz.klock.DayOfWeek

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger

interface FavoritesManager {
    fun isFavorite(trainingUuid: String): Boolean
    fun isReminderNotificationActive(trainingUuid: String): Boolean
    fun isReminderNotificationActive(favorite: Favorite): Boolean
    fun isReminderNotificationActiveOnDayOfWeek(favorite: Favorite, dayOfWeek: DayOfWeek): Boolean
    fun addFavorite(trainingUuid: String, screen: Screen, component: FavoritesStatisticEventLogger.Component)
    /**
     * The optional callback lets callers react once removal has been handled; omitting it is
     * allowed.
     */
    fun removeFavorite(
        trainingUuid: String,
        screen: Screen,
        component: FavoritesStatisticEventLogger.Component,
        callback: (() -> Unit)? = null
    )
}
