/*
 * Shows the daily reminder only to an authorized user whose last view interaction, read from
 * StatisticEventDao, does not count as today.
 */
package health.mentalis.android.notification.scheduling.handler

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.util.date.DateTimeUtil
import health.mentalis.shared.util.date.withTimeSetToZero
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class ReminderScheduledNotificationHandler(serviceLocator: ServiceLocator) :
    AbstractScheduledNotificationHandler<ReminderNotificationData>(serviceLocator) {

    private val notificationFactory: NotificationFactory by serviceLocator.get(NotificationFactory::class)
    private val statisticEventDao: StatisticEventDao by serviceLocator.get(StatisticEventDao::class)
    private val dateTimeUtil: DateTimeUtil by serviceLocator.get(DateTimeUtil::class)

    override fun onShowNotification(notificationData: ReminderNotificationData) {
        if (isUserAuthorized()) {
            // only show notification if user has not yet done something today
            val dateTimeTzOfLastInteraction = statisticEventDao.getDateTimeTzOfLastViewInteraction()
            // Any one of three cases is enough: no interaction is recorded, the last one is
            // earlier than today's local midnight, or the last one is before the time-of-day
            // switch per DateTimeUtil. For example, an interaction yesterday at 20:00 is earlier
            // than today 00:00, so the reminder shows. The null check comes first, so the later
            // comparisons never see null.
            val noInteractionToday = (dateTimeTzOfLastInteraction == null) ||
                (DateTimeTz.nowLocal().withTimeSetToZero() > dateTimeTzOfLastInteraction) ||
                (dateTimeTzOfLastInteraction.let(dateTimeUtil::isTimestampAfterOrEqualToTimeOfDaySwitch).not())
            if (noInteractionToday) {
                notificationFactory.showReminderNotification(notificationData)
            }
        }
    }
}
