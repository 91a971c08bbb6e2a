/*
 * Contract for turning a TimeOfDay value into display text.
 */
package health.mentalis.shared.manager.timeofday

import health.mentalis.shared.model.TimeOfDay

interface TimeOfDayManager {

    fun getTimeOfDayString(timeOfDay: TimeOfDay): String

}
