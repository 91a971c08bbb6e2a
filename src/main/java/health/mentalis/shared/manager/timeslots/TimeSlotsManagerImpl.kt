/*
 * Builds the training reminder text from the local clock, the weekly slots the user picked and the
 * training runs already recorded. Each slot is a weekday plus morning, noon or evening, and the
 * start times come from preferences with defaults of 6:00, 12:00 and 18:00. The current moment is
 * first mapped to a slot, and the previous and next selected slots are found by walking a
 * week-ordered list of all slots in a circle. Each of these slots is then pinned to a real date
 * through a day-offset lambda. Runs resolved since those dates decide whether the text says now,
 * names a missed earlier slot or names the next one.
 */
package health.mentalis.shared.manager.timeslots

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days

import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.timeslots.TimeSlotsManager.TrainingTimeSlotData
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.rest.serializer.dayOfWeekSerializer
import health.mentalis.shared.rest.serializer.timeOfDaySerializer
import health.mentalis.shared.util.date.withTime
import health.mentalis.shared.util.date.DayOfWeekUtil
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.builtins.SetSerializer

import kotlin.math.abs

class TimeSlotsManagerImpl(serviceLocator: ServiceLocator) : TimeSlotsManager {

    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val dayOfWeekUtil: DayOfWeekUtil by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    /**
     * Seven days times three times of day gives 21 slots, ordered by the week comparator and then
     * by TimeOfDay order. The list index is the circular position used by
     * getPreviousOrNextSelectedTimeSlot. It is lazy because building it needs the located
     * dayOfWeekUtil.
     */
    private val allTimeSlots: List<TimeSlot> by lazy {
        DayOfWeek.values().toList().sortedWith(dayOfWeekUtil.dayOfWeekComparator).flatMap { dayOfWeek ->
            TimeOfDay.values().toList().map { timeOfDay -> TimeSlot(dayOfWeek, timeOfDay) }
        }
    }

    override fun getTimeOfDayLocalTime(timeOfDay: TimeOfDay): LocalTime =
        when (timeOfDay) {
            TimeOfDay.Morning -> getMorningLocalTime()
            TimeOfDay.Noon -> getNoonLocalTime()
            TimeOfDay.Evening -> getEveningLocalTime()
        }

    /**
     * Hour and minute fall back to their defaults separately, so a stored hour of 7 with no stored
     * minute gives 7:00.
     */
    override fun getMorningLocalTime(): LocalTime =
        LocalTime(
            appPreferenceDao.getInt("training_time_reminder_morning_hour") ?: 6,
            appPreferenceDao.getInt("training_time_reminder_morning_minute") ?: 0
        )

    override fun getNoonLocalTime(): LocalTime =
        LocalTime(
            appPreferenceDao.getInt("training_time_reminder_noon_hour") ?: 12,
            appPreferenceDao.getInt("training_time_reminder_noon_minute") ?: 0
        )

    override fun getEveningLocalTime(): LocalTime =
        LocalTime(
            appPreferenceDao.getInt("training_time_reminder_evening_hour") ?: 18,
            appPreferenceDao.getInt("training_time_reminder_evening_minute") ?: 0
        )

    /**
     * The initial training skips all slot logic and always reports the flag as false. Otherwise
     * the result is null when no slot is selected.
     */
    override fun getCurrentTrainingTimeSlotData(isInitialTraining: Boolean): TrainingTimeSlotData? =
        if (isInitialTraining) {
            TrainingTimeSlotData(getInitialTrainingText(), false)
        } else {
            getTrainingTimeSlotDataByDateTimeTz(DateTimeTz.nowLocal())
        }

    /**
     * The emptiness guard must come first, because the previous and next lookups raise an error on
     * an empty selection.
     */
    private fun getTrainingTimeSlotDataByDateTimeTz(currentDateTimeTz: DateTimeTz): TrainingTimeSlotData? =
        getSelectedTimeSlots().takeUnless { it.isEmpty() }?.let { selectedTimeSlots ->
            val previousTimeSlotData = getPreviousTimeSlot(currentDateTimeTz)
            val currentTimeSlotData = getCurrentTimeSlot(currentDateTimeTz)
            val nextTimeSlotData = getNextTimeSlot(currentDateTimeTz)
            // The previous slot counts as done if a run was resolved between that slot's date and
            // now.
            val previousTimeSlotWasAlreadyExecuted =
                trainingRunDao
                    .getTrainingRunsByResolvedAt(
                        previousTimeSlotData.timeSlotDateTimeTz,
                        currentDateTimeTz
                    ).isNotEmpty()
            // The current slot has no upper bound, so any run resolved since its start counts.
            val currentTimeSlotWasAlreadyExecuted =
                trainingRunDao
                    .getTrainingRunsByResolvedAt(
                        currentTimeSlotData.timeSlotDateTimeTz,
                        null
                    ).isNotEmpty()
            val currentTimeSlotWasSelected =
                selectedTimeSlots.contains(currentTimeSlotData.timeSlot)

            // The flag is only set when the text refers to a previous, not yet executed time slot
            val (text, areCurrentTrainingTimeSlotExecuted) = when {
                // Priority is current, then a missed previous slot, then the next slot. For
                // example, if the current slot is unselected and nothing ran since the previous
                // slot, the previous slot is reported with the flag set.
                currentTimeSlotWasSelected && !currentTimeSlotWasAlreadyExecuted ->
                    getCurrentTimeSlotText() to false
                !currentTimeSlotWasSelected && !previousTimeSlotWasAlreadyExecuted ->
                    getPreviousTimeSlotText(previousTimeSlotData) to true
                else -> getNextTimeSlotText(nextTimeSlotData) to false
            }
            TrainingTimeSlotData(text, areCurrentTrainingTimeSlotExecuted)
        }

    /**
     * Before the morning time, the slot is the previous day's evening. Its start time then lies
     * after the clock time on a different weekday, so it is anchored one day back. For example,
     * Tuesday 05:30 gives Monday at 18:00.
     */
    private fun getCurrentTimeSlot(currentDateTimeTz: DateTimeTz) =
        getTimeSlotWithDate(
            currentDateTimeTz.getTimeSlotByDateTimeTz(),
            currentDateTimeTz
        ) { currentDayOfWeek, currentLocalTime, timeSlotDayOfWeek, timeSlotLocalTime, _ ->
            if (timeSlotLocalTime > currentLocalTime && currentDayOfWeek != timeSlotDayOfWeek) {
                -1
            } else {
                0
            }
        }

    /**
     * On the same weekday, the offset is 0 only for an earlier, different slot. Otherwise it is a
     * full week back, as when the only selected slot is this slot itself. Across weekdays it is
     * the backward distance modulo the week, negated. Example: on Tuesday at 05:00 with only
     * Tuesday noon selected, the offset is -7, which gives last Tuesday at 12:00.
     */
    private fun getPreviousTimeSlot(currentDateTimeTz: DateTimeTz): TimeSlotWithDate {
        val timeSlot = currentDateTimeTz.getTimeSlotByDateTimeTz()
        val previousSelectedTimeSlot = getPreviousSelectedTimeSlot(timeSlot)
        return getTimeSlotWithDate(
            previousSelectedTimeSlot, currentDateTimeTz
        ) { currentDayOfWeek, currentLocalTime, timeSlotDayOfWeek, timeSlotLocalTime, weekDays ->
            if (currentDayOfWeek == timeSlotDayOfWeek) {
                if (timeSlotLocalTime < currentLocalTime && timeSlot != previousSelectedTimeSlot) {
                    0
                } else {
                    weekDays.size
                }
            } else {
                (weekDays.indexOf(currentDayOfWeek) - weekDays.indexOf(timeSlotDayOfWeek) + weekDays.size) % weekDays.size
            } * -1
        }
    }

    /**
     * This mirrors getPreviousTimeSlot, with forward distances and a positive offset. On Wednesday
     * with Friday selected, the offset is 2.
     */
    private fun getNextTimeSlot(currentDateTimeTz: DateTimeTz): TimeSlotWithDate {
        val timeSlot = currentDateTimeTz.getTimeSlotByDateTimeTz()
        val nextSelectedTimeSlot = getNextSelectedTimeSlot(timeSlot)
        return getTimeSlotWithDate(
            nextSelectedTimeSlot, currentDateTimeTz
        ) { currentDayOfWeek, currentLocalTime, timeSlotDayOfWeek, timeSlotLocalTime, weekDays ->
            if (currentDayOfWeek == timeSlotDayOfWeek) {
                if (timeSlotLocalTime > currentLocalTime && timeSlot != nextSelectedTimeSlot) {
                    0
                } else {
                    weekDays.size
                }
            } else {
                (weekDays.indexOf(timeSlotDayOfWeek) - weekDays.indexOf(currentDayOfWeek) + weekDays.size) % weekDays.size
            }
        }
    }

    /**
     * The offset in days is added to the current date, and then the clock is replaced by the
     * slot's start time. The absolute offset is kept for the day wording in the texts.
     */
    private fun getTimeSlotWithDate(
        timeSlot: TimeSlot,
        currentDateTimeTz: DateTimeTz,
        getDayOfWeekOffset: (DayOfWeek, LocalTime, DayOfWeek, LocalTime, List<DayOfWeek>) -> Int
    ): TimeSlotWithDate {
        val weekDays = dayOfWeekUtil.weekDays
        val currentDayOfWeek = currentDateTimeTz.dayOfWeek
        // Only hours and minutes are compared, so seconds never affect which slot applies.
        val currentLocalTime = LocalTime(currentDateTimeTz.hours, currentDateTimeTz.minutes)
        val timeSlotDayOfWeek = timeSlot.dayOfWeek
        val timeSlotLocalTime = getTimeOfDayLocalTime(timeSlot.timeOfDay)
        val offset = getDayOfWeekOffset(
            currentDayOfWeek,
            currentLocalTime,
            timeSlotDayOfWeek,
            timeSlotLocalTime,
            weekDays
        )
        return TimeSlotWithDate(
            timeSlot = timeSlot,
            timeSlotDateTimeTz = currentDateTimeTz.plus(offset.days)
                .withTime(timeSlotLocalTime),
            offsetToCurrentDayOfWeekInDays = abs(offset)
        )
    }

    // Times before the morning slot still belong to the evening of the previous day
    private fun DateTimeTz.getTimeSlotByDateTimeTz(): TimeSlot {
        // The day is mutable because early-morning times move the slot to the previous weekday.
        var day = dayOfWeek
        val time = LocalTime(hours, minutes)
        val morningTime = getMorningLocalTime()
        val noonTime = getNoonLocalTime()
        val eveningTime = getEveningLocalTime()
        val timeOfDay = when {
            time < morningTime -> {
                day = day.prev
                TimeOfDay.Evening
            }
            time >= morningTime && time < noonTime -> TimeOfDay.Morning
            time >= noonTime && time < eveningTime -> TimeOfDay.Noon
            time >= eveningTime -> TimeOfDay.Evening
            else -> error("could not determine time of day")
        }
        return TimeSlot(day, timeOfDay)
    }

    /**
     * The preference stores a map from weekday to a set of times of day, which is flattened into
     * slots. A missing preference yields an empty list.
     */
    private fun getSelectedTimeSlots(): List<TimeSlot> =
        appPreferenceDao.getMap(
            "training_slots",
            dayOfWeekSerializer,
            SetSerializer(timeOfDaySerializer)
        ).orEmpty().flatMap { (dayOfWeek, timeOfDays) ->
            timeOfDays.map { timeOfDay ->
                TimeSlot(dayOfWeek, timeOfDay)
            }
        }

    private fun getPreviousSelectedTimeSlot(timeSlot: TimeSlot): TimeSlot =
        getPreviousOrNextSelectedTimeSlot(timeSlot, findPreviousTimeSlot = true)

    private fun getNextSelectedTimeSlot(timeSlot: TimeSlot): TimeSlot =
        getPreviousOrNextSelectedTimeSlot(timeSlot, findPreviousTimeSlot = false)

    /**
     * The walk steps before its first check, so the starting slot itself is returned only after a
     * full loop, when it is the only selected slot. Adding the list size keeps the index
     * non-negative, so stepping back from index 0 gives (0 - 1 + 21) % 21 = 20. The loop ends
     * because the selection is checked as non-empty and every selected slot is in allTimeSlots.
     */
    private fun getPreviousOrNextSelectedTimeSlot(
        timeSlot: TimeSlot,
        findPreviousTimeSlot: Boolean
    ): TimeSlot {
        val selectedTimeSlots = getSelectedTimeSlots()
        // This is reached only from the slot lookups, which the guard in
        // getTrainingTimeSlotDataByDateTimeTz shields from an empty selection.
        if (selectedTimeSlots.isEmpty()) error("the selected time slots are empty")
        var nextSelectedTimeSlotIndex = allTimeSlots.indexOf(timeSlot)
        val step = if (findPreviousTimeSlot) -1 else 1
        do {
            nextSelectedTimeSlotIndex =
                (nextSelectedTimeSlotIndex + step + allTimeSlots.size) % allTimeSlots.size
        } while (!selectedTimeSlots.contains(allTimeSlots[nextSelectedTimeSlotIndex]))
        return allTimeSlots[nextSelectedTimeSlotIndex]
    }

    private fun getInitialTrainingText() = stringResolver.get("TRAINING_TIME_SLOT_TEXT_INITIAL_TRAINING")

    private fun getCurrentTimeSlotText() = stringResolver.get("TRAINING_TIME_SLOT_TEXT_NOW")

    /**
     * Offsets 0 to 2 give a relative word plus the time of day. Larger offsets give only the
     * days-ago string with the count, so an offset of 7 drops the time of day.
     */
    private fun getPreviousTimeSlotText(timeSlot: TimeSlotWithDate): String {
        val dayOfWeek = when (timeSlot.offsetToCurrentDayOfWeekInDays) {
            0 -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TODAY")
            1 -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_YESTERDAY")
            2 -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_DAY_BEFORE_YESTERDAY")
            else -> stringResolver.get(
                "TRAINING_TIME_SLOT_TEXT_BEFORE_X_DAYS",
                timeSlot.offsetToCurrentDayOfWeekInDays
            )
        }
        val timeOfDay = getTimeOfDayText(timeSlot.timeSlot.timeOfDay)
        return if (timeSlot.offsetToCurrentDayOfWeekInDays in 0..2) {
            "$dayOfWeek $timeOfDay"
        } else {
            dayOfWeek
        }
    }

    /**
     * An offset of 0 or 1 uses today or tomorrow. Any larger offset, including 7 for the same slot
     * next week, uses the localized weekday name. The time of day is always appended.
     */
    private fun getNextTimeSlotText(timeSlot: TimeSlotWithDate): String {
        val dayOfWeek = when (timeSlot.offsetToCurrentDayOfWeekInDays) {
            0 -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TODAY")
            1 -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TOMORROW")
            else -> dayOfWeekUtil.getDayOfWeekLocalName(timeSlot.timeSlot.dayOfWeek)
        }
        val timeOfDay = getTimeOfDayText(timeSlot.timeSlot.timeOfDay)
        return "$dayOfWeek $timeOfDay"
    }

    private fun getTimeOfDayText(timeOfDay: TimeOfDay) =
        when (timeOfDay) {
            TimeOfDay.Morning -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_MORNING")
            TimeOfDay.Noon -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_NOON")
            TimeOfDay.Evening -> stringResolver.get("TRAINING_TIME_SLOT_TEXT_TIME_OF_DAY_EVENING")
        }

    /**
     * Value equality lets contains and indexOf match slots built separately from preferences and
     * from the clock.
     */
    private data class TimeSlot(val dayOfWeek: DayOfWeek, val timeOfDay: TimeOfDay)

    /**
     * The offset is always stored as a non-negative day count, whichever direction the slot lies
     * in.
     */
    private data class TimeSlotWithDate(
        val timeSlot: TimeSlot,
        val timeSlotDateTimeTz: DateTimeTz,
        val offsetToCurrentDayOfWeekInDays: Int
    )
}
