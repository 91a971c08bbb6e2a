/*
 * Rebuilds the weekly training-time reminder alarms from the stored training slots. The public
 * update call first cancels every request code that the previous run saved and clears that saved
 * list. Then, only for a logged-in user who has finished onboarding, it reads the "training_slots"
 * preference map and turns each day and time-of-day pair into its next occurrence on a 7-day
 * interval. It schedules each one and saves the new codes. The saved list is the only link between
 * runs, and platform subclasses do the actual scheduling and cancelling through the two abstract
 * hooks.
 */
package health.mentalis.shared.notifications.scheduling

import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days

import health.mentalis.shared.manager.timeslots.TimeSlotsManager
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.notifications.data.content.TrainingTimeReminderNotificationContent
import health.mentalis.shared.rest.serializer.dayOfWeekSerializer
import health.mentalis.shared.rest.serializer.timeOfDaySerializer
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer

abstract class AbstractTrainingTimeReminderNotificationScheduler(serviceLocator: ServiceLocator) :
    AbstractNotificationScheduler(serviceLocator), TrainingTimeReminderNotificationScheduler {

    private val timeSlotsManagerLazy = serviceLocator.get<TimeSlotsManager>()
    private val timeSlotsManager by timeSlotsManagerLazy

    override fun updateTrainingTimeReminderNotificationSchedule() {
        // Cancelling comes first and runs unconditionally, so a logged-out user, or one still in
        // onboarding, is left with no stale reminders from an earlier schedule.
        cancelSchedule()
        if (userManager.isUserLoggedInAndOnboardingFinished()) {
            updateSchedule()
        }
    }

    private fun cancelSchedule() {
        getTrainingTimeReminderNotificationRequestCodes().forEach { requestCode ->
            cancelScheduledNotification(requestCode)
        }
        // Clearing the saved list means a second cancel in a row finds no codes, and a user who is
        // not eligible ends with an empty list.
        saveTrainingTimeReminderNotificationRequestCodes(emptyList())
    }

    private fun updateSchedule() {
        val now = DateTimeTz.nowLocal()
        val weeklyRecurringTimeSpan = 7.days

        // A missing preference becomes an empty map, so nothing is scheduled and updateSchedule
        // ends up saving an empty code list.
        val trainingSlotsMap = appPreferenceDao.getMap<DayOfWeek, Set<TimeOfDay>>(
            key = "training_slots",
            keySerializer = dayOfWeekSerializer,
            valueSerializer = SetSerializer(timeOfDaySerializer)
        ) ?: emptyMap()

        val scheduleNotificationDataList = trainingSlotsMap.flatMap { (dayOfWeek, timeOfDaySet) ->
            timeOfDaySet.map { timeOfDay ->
                val localTime = timeSlotsManager.getTimeOfDayLocalTime(timeOfDay)
                // Every slot gets the same "now", so all occurrences in one run are computed
                // against a single instant.
                val nextDate = calculateNextDateTimeTzForScheduling(
                    now = now,
                    dayOfWeek = dayOfWeek,
                    notificationTime = localTime,
                    interval = weeklyRecurringTimeSpan
                )

                ScheduleNotificationData(
                    dateTimeTz = nextDate,
                    notificationData = TrainingTimeReminderNotificationData(
                        content = TrainingTimeReminderNotificationContent(
                            localTime,
                            dayOfWeek,
                            timeOfDay
                        )
                    )
                )
            }
        }

        scheduleNotifications(scheduleNotificationDataList)
    }

    private fun scheduleNotifications(
        scheduleNotificationDataList: List<ScheduleNotificationData>
    ) {
        // The day index is below 7, so adding the time-of-day ordinal times the week length keeps
        // pairs apart. If DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK is 7, then index0 3 with ordinal 2
        // gives 10000 + 3 + 14 = 10017.
        val requestCodes = scheduleNotificationDataList.map { scheduleNotificationData ->
            // One request code per combination of day of week and time of day
            val requestCode = ScheduledNotificationRequestCodes.REQUEST_CODE_TRAINING_TIME_REMINDER +
                (scheduleNotificationData.notificationData.content.dayOfWeek.index0) +
                (scheduleNotificationData.notificationData.content.timeOfDay.ordinal * DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK)
            scheduleNotification(requestCode, scheduleNotificationData)
            requestCode
        }

        // The codes are saved only after every schedule call, so the next cancelSchedule can find
        // and cancel exactly these alarms.
        saveTrainingTimeReminderNotificationRequestCodes(requestCodes)
    }

    private fun saveTrainingTimeReminderNotificationRequestCodes(requestCodes: List<Int>) {
        appPreferenceDao.putList(
            KEY_TRAINING_TIME_REMINDER_NOTIFICATION_REQUEST_CODES,
            requestCodes,
            Int.serializer()
        )
    }

    private fun getTrainingTimeReminderNotificationRequestCodes(): List<Int> =
        appPreferenceDao.getList(
            KEY_TRAINING_TIME_REMINDER_NOTIFICATION_REQUEST_CODES,
            Int.serializer()
        ) ?: emptyList()

    /**
     * Platform hook that must register the alarm under requestCode, because
     * cancelScheduledNotification later receives that same code to remove it.
     */
    protected abstract fun scheduleNotification(
        requestCode: Int,
        scheduleNotificationData: ScheduleNotificationData
    )

    protected abstract fun cancelScheduledNotification(requestCode: Int)

    /**
     * Pairs the computed trigger time with the payload that the platform hook turns into the
     * notification.
     */
    data class ScheduleNotificationData(
        val dateTimeTz: DateTimeTz,
        val notificationData: TrainingTimeReminderNotificationData
    )

    private companion object {
        // Preference key under which the scheduled request codes persist between runs; it is read
        // by cancelSchedule and written after each rebuild.
        const val KEY_TRAINING_TIME_REMINDER_NOTIFICATION_REQUEST_CODES = "TRAINING_TIME_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES"
    }
}
