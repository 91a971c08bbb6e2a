/*
 * Reads and writes the user's chosen training time slots, stored under one preference key as a map
 * from weekday to a set of times of day. Also supplies display names for days and times. An update
 * sorts the days in the German locale's weekday order and logs a statistic only when the stored
 * slots differ. It then saves the slots and reschedules the training reminders.
 */
package health.mentalis.shared.components.timeslot

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.KlockLocale
import com.soywiz.klock.locale.german

import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.manager.timeofday.TimeOfDayManager
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.notifications.scheduling.TrainingTimeReminderNotificationScheduler
import health.mentalis.shared.rest.serializer.dayOfWeekSerializer
import health.mentalis.shared.rest.serializer.timeOfDaySerializer
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.builtins.SetSerializer

class TrainingTimeSlotLogic(serviceLocator: ServiceLocator) {

    private val statisticEventLoggerFactory: StatisticEventLoggerFactory by serviceLocator.get()
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val trainingTimeReminderNotificationScheduler: TrainingTimeReminderNotificationScheduler by serviceLocator.get()
    private val dayOfWeekUtil: DayOfWeekUtil by serviceLocator.get()
    private val timeOfDayManager: TimeOfDayManager by serviceLocator.get()

    private val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.TimeSlotSelectionScreen)

    fun getTrainingTimeSlots(): Map<DayOfWeek, Set<TimeOfDay>>? {
        // Returns null when nothing is stored. Otherwise the stored map is re-sorted with the
        // default weekday comparator on every read.
        val trainingTimeSlots = appPreferenceDao.getMap("training_slots", dayOfWeekSerializer, SetSerializer(timeOfDaySerializer))

        return trainingTimeSlots?.let { sortTrainingTimeSlots(trainingTimeSlots, null) }
    }

    fun updateTrainingTimeSlots(selectedTrainingTimeSlots: Map<DayOfWeek, Set<TimeOfDay>>){
        val trainingTimeSlots = sortTrainingTimeSlots(selectedTrainingTimeSlots, KlockLocale.german)
        // Map equality ignores key order, so only a change in days or times logs the event. This
        // read has to happen before the save below.
        if(getTrainingTimeSlots() != trainingTimeSlots) {
            statisticEventLogger.logTrainingTimeSlotsSelected()
        }

        appPreferenceDao.putMap("training_slots", trainingTimeSlots, dayOfWeekSerializer, SetSerializer(timeOfDaySerializer))
        // Rescheduling follows the save on every update, even when the slots did not change.
        trainingTimeReminderNotificationScheduler.updateTrainingTimeReminderNotificationSchedule()
    }

    fun getNameForWeekDay(day: DayOfWeek, shortName: Boolean = false): String {
        val name = dayOfWeekUtil.getDayOfWeekLocalName(day)
        // A short name keeps the first two characters, capitalized. For example, "monday" becomes
        // "Mo".
        return if (shortName) name.take(2).capitalize() else name
    }

    fun getTimeOfDayString(timeOfDay: TimeOfDay): String {
        return timeOfDayManager.getTimeOfDayString(timeOfDay)
    }

    fun getWeekDays(): List<DayOfWeek> {
        return dayOfWeekUtil.weekDays
    }

    private fun sortTrainingTimeSlots(trainingTimeSlots: Map<DayOfWeek, Set<TimeOfDay>>, locale: KlockLocale? = null): Map<DayOfWeek, Set<TimeOfDay>> {
        // A given locale selects a locale-specific weekday order. Otherwise the util's default
        // comparator is used.
        val dayOfWeekComparator = locale?.let { dayOfWeekUtil.getDayOfWeekComparator(it) } ?: dayOfWeekUtil.dayOfWeekComparator
        // Each key's set is carried over unchanged. The non-null assertion holds because every key
        // comes from the same map.
        return trainingTimeSlots.keys.sortedWith(dayOfWeekComparator).associateWith { trainingTimeSlots[it]!! }
    }
}
