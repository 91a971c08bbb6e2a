/*
 * Turns each TimeOfDay value into display text by looking up one fixed key per value in the
 * StringResolver taken from the service locator.
 */
package health.mentalis.shared.manager.timeofday

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TimeOfDayManagerImpl(serviceLocator: ServiceLocator) : TimeOfDayManager {

    private val stringResolver: StringResolver by serviceLocator.get()

    override fun getTimeOfDayString(timeOfDay: TimeOfDay): String {
        // The when has no else branch, so adding a value to TimeOfDay stops this from compiling
        // until it gets a key here.
        return when (timeOfDay) {
            TimeOfDay.Morning -> stringResolver.get("TIME_OF_DAY_MORNING")
            TimeOfDay.Noon -> stringResolver.get("TIME_OF_DAY_NOON")
            TimeOfDay.Evening -> stringResolver.get("TIME_OF_DAY_EVENING")
        }
    }
    
}
