/*
 * Contract for training time slots: the current slot's text with a flag for whether it has passed,
 * and the clock time set for each time of day.
 */
package health.mentalis.shared.manager.timeslots

import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.util.date.LocalTime

interface TimeSlotsManager {

    data class TrainingTimeSlotData(
        val text: String,
        val isInThePast: Boolean
    )


    /**
     * The result is nullable, so callers must handle getting no slot data back.
     */
    fun getCurrentTrainingTimeSlotData(isInitialTraining: Boolean): TrainingTimeSlotData?

    fun getTimeOfDayLocalTime(timeOfDay: TimeOfDay): LocalTime


    fun getMorningLocalTime(): LocalTime
    fun getNoonLocalTime(): LocalTime
    fun getEveningLocalTime(): LocalTime

}
