/*
 * Sends REST date-time formatting and parsing to the ISO 8601 formatter, so API code has one place
 * where the format is chosen.
 */
package health.mentalis.shared.rest.format

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.util.date.ISO8601DateTimeTzFormatter

/**
 * The standard date format used in our Rest APIs.
 */
object RestApiDateTimeTzFormatter {

   fun formatDateTimeTz(dateTimeTz: DateTimeTz): String {
        return  ISO8601DateTimeTzFormatter.formatDateTimeTz(dateTimeTz)
    }

    fun parseDateTimeTz(dateTimeTzString: String): DateTimeTz {
        return ISO8601DateTimeTzFormatter.parseDateTimeTz(dateTimeTzString)
    }
}
