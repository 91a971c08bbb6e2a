/*
 * Orders, names and locates week days by a fixed German locale; getWeekDays builds the base list
 * the comparator ranks days by, and startOfCurrentWeek uses the same first day.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import com.soywiz.klock.KlockLocale
import com.soywiz.klock.locale.german

import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlin.comparisons.compareValues

internal class DayOfWeekUtilImpl(@Suppress("UNUSED_PARAMETER") serviceLocator: ServiceLocator) : DayOfWeekUtil {
    override val weekDays: List<DayOfWeek>
        get() = getWeekDays(userLocale)

    /**
     * Walks next from the locale's first day seven times, so a week starting on Monday yields
     * Monday through Sunday with no repeats.
     */
    override fun getWeekDays(locale: KlockLocale) =
        DayOfWeek.firstDayOfWeek(locale).let { firstDayOfWeek ->
            mutableListOf<DayOfWeek>().apply {
                var currentDayOfWeek = firstDayOfWeek
                (1..DayOfWeekUtil.NUMBER_OF_DAYS_PER_WEEK).forEach {
                    add(currentDayOfWeek)
                    currentDayOfWeek = currentDayOfWeek.next
                }
            }
        }

    override val dayOfWeekComparator: Comparator<DayOfWeek>
        get() = getDayOfWeekComparator(userLocale)

    /**
     * Ranks days by their index in that list, so Sunday sorts after Saturday for a Monday-first
     * week; each comparison rebuilds the list twice.
     */
    override fun getDayOfWeekComparator(locale: KlockLocale): Comparator<DayOfWeek> =
        Comparator { first, second ->
            compareValues(getWeekDays(locale).indexOf(first), getWeekDays(locale).indexOf(second))
        }

    override fun getDayOfWeekLocalName(dayOfWeek: DayOfWeek): String = getDayOfWeekLocalName(dayOfWeek, userLocale)

    private fun getDayOfWeekLocalName(dayOfWeek: DayOfWeek, locale: KlockLocale): String = dayOfWeek.localName(locale)

    /**
     * Start of the local day on the current week's first day, kept in the device's current offset.
     */
    override val startOfCurrentWeek: DateTimeTz
        get() = DateTimeTz.nowLocal().let { nowLocal ->
            DateTimeTz.local(
                nowLocal.local.startOfDayOfWeek(DayOfWeek.firstDayOfWeek(userLocale)),
                nowLocal.offset
            )
        }

    private val userLocale: KlockLocale
        get() = KlockLocale.german
}
