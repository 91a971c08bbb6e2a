/*
 * Formats timestamps as text in the user's time zone.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateTimeTz

interface DateFormatUtil {
    fun formatDateTimeTzInUserTimeZone(format: String, dateTimeTz: DateTimeTz): String
}
