/*
 * Rebuilds the whole set of weekly favorite reminder alarms from the database. Each update first
 * cancels every alarm whose request code was saved in app preferences. Then, if the user is logged
 * in and onboarded, it derives one entry per active favorite and active weekday, passes each one
 * to scheduleNotification and saves the new codes. Keeping the code list in preferences lets the
 * next update cancel alarms for favorites that were removed or disabled in the meantime.
 * Subclasses supply only the cancel and schedule primitives.
 */
package health.mentalis.shared.notifications.scheduling

import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.days

import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.content.FavoriteReminderNotificationContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.builtins.serializer

abstract class AbstractFavoriteReminderNotificationScheduler(
    serviceLocator: ServiceLocator
) : AbstractNotificationScheduler(serviceLocator), FavoriteReminderNotificationScheduler {

    private val favoriteDao: FavoriteDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val favoritesManager: FavoritesManager by serviceLocator.get()

    /**
     * Cancellation always runs, so a logged-out or not-yet-onboarded user ends up with no favorite
     * reminders scheduled.
     */
    override fun updateFavoriteReminderNotificationSchedule() {
        cancelSchedule()

        if (userManager.isUserLoggedInAndOnboardingFinished()) {
            updateSchedule()
        }
    }

    private fun cancelSchedule() {
        favoriteReminderNotificationRequestCodes.forEach(::cancelScheduledNotification)

        saveFavoriteReminderNotificationRequestCodes(emptyList())
    }

    private fun updateSchedule() {
        val now = DateTimeTz.nowLocal()

        // calculate schedule notification data
        val scheduleNotificationDataList = favoriteDao
            .getAllSortedByTimestamp()
            .filter(favoritesManager::isReminderNotificationActive)
            .flatMap { favorite ->
                DayOfWeek.values().mapNotNull { dayOfWeek ->
                    if (!favoritesManager.isReminderNotificationActiveOnDayOfWeek(favorite, dayOfWeek)) return@mapNotNull null

                    // The !! throws if an active favorite on an active weekday has no reminder
                    // time.
                    val reminderTime = favorite.reminderTime!!
                    // With a 7-day interval, a slot on today's weekday whose time has already
                    // passed moves to the same weekday next week.
                    val nextScheduled = calculateNextDateTimeTzForScheduling(
                        now = now,
                        dayOfWeek = dayOfWeek,
                        notificationTime = reminderTime,
                        interval = 7.days
                    )

                    // One-off reminders are dropped once their next slot is at least a week after
                    // the time was last set. For example, setting Monday 09:00 on Monday at 10:00
                    // gives next Monday 09:00, which is before next Monday 10:00, so it is still
                    // scheduled. After that slot passes, the following Monday is too late and is
                    // dropped.
                    if (!favorite.reminderRepeatWeekly && (favorite.reminderTimeUpdatedAt + 7.days) <= nextScheduled) return@mapNotNull null

                    // Looks up the training and then that training's competence, so the content
                    // carries both UUIDs.
                    val training = trainingDao.getByUuid(favorite.trainingUuid)
                    val competence = competenceDao.getByUuid(training.competenceUuid)

                    val content = FavoriteReminderNotificationContent(
                        notificationTime = reminderTime,
                        favoriteId = favorite.id,
                        competenceUuid = competence.uuid,
                        trainingUuid = training.uuid,
                        dayOfWeek = dayOfWeek
                    )
                    val notificationData = FavoriteReminderNotificationData(content)

                    // The weekly-repeat flag is passed through for the subclass's
                    // scheduleNotification.
                    ScheduleNotificationData(nextScheduled, notificationData, favorite.reminderRepeatWeekly)
                }
            }

        // schedule notifications
        scheduleNotifications(scheduleNotificationDataList)
    }

    private fun scheduleNotifications(scheduleNotificationDataList: List<ScheduleNotificationData>) {
        val requestCodes = mutableListOf<Int>()
        // Request code is favoriteId times the days-per-week constant, plus the favorite-reminder
        // base, plus the weekday index. With a 7-day week, favorite 3 on weekday index 2 gives 23
        // plus the base. Each favorite takes its own block of codes, so each favorite and day pair
        // gets a distinct code.
        scheduleNotificationDataList.forEach { scheduleNotificationData ->
            val dayOfWeekIndex = scheduleNotificationData.notificationData.content.dayOfWeek.index0
            // one request code per favorite and day of week
            val requestCode = scheduleNotificationData.notificationData.content.favoriteId.toInt() * DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK + ScheduledNotificationRequestCodes.REQUEST_CODE_FAVORITE_REMINDER + dayOfWeekIndex
            requestCodes.add(requestCode)

            scheduleNotification(requestCode, scheduleNotificationData)
        }

        saveFavoriteReminderNotificationRequestCodes(requestCodes)
    }

    /**
     * Overwrites the stored list. cancelSchedule stores an empty list, so later updates do not
     * cancel codes that were already cleared.
     */
    private fun saveFavoriteReminderNotificationRequestCodes(requestCodes: List<Int>) {
        appPreferenceDao.putList(
            key = "FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES",
            list = requestCodes,
            serializer = Int.serializer()
        )
    }

    /**
     * Falls back to an empty list when nothing has been stored yet, for example on the first
     * update.
     */
    private val favoriteReminderNotificationRequestCodes: List<Int>
        get() {
            return appPreferenceDao.getList(
                key = "FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES",
                serializer = Int.serializer()
            ) ?: emptyList()
        }

    /**
     * The base class relies on cancelScheduledNotification being able to remove whatever
     * scheduleNotification registered under the same code.
     */
    protected abstract fun cancelScheduledNotification(requestCode: Int)
    protected abstract fun scheduleNotification(requestCode: Int, scheduleNotificationData: ScheduleNotificationData)

    protected data class ScheduleNotificationData(
        val dateTimeTz: DateTimeTz,
        val notificationData: FavoriteReminderNotificationData,
        val repeatWeekly: Boolean
    )
}
