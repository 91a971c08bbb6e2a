/*
 * Declares week-day ordering, naming and week-start lookups, by the user's locale or a given one.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.KlockLocale

interface DayOfWeekUtil {
    val dayOfWeekComparator: Comparator<DayOfWeek>

    fun getDayOfWeekComparator(locale: KlockLocale): Comparator<DayOfWeek>

    fun getDayOfWeekLocalName(dayOfWeek: DayOfWeek): String

    val startOfCurrentWeek: DateTimeTz

    val weekDays: List<DayOfWeek>

    fun getWeekDays(locale: KlockLocale): List<DayOfWeek>

    companion object {
        // Count of entries getWeekDays builds, one per day.
        const val NUMBER_OF_DAYS_PER_WEEK = 7
    }
}
