package health.mentalis.shared.database.format

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.util.date.ISO8601DateTimeTzFormatter

/**
 * Converter functions for handle the storage
 * of [DateTimeTz] types in the database.
 */
object DatabaseDateTimeTzFormatter {

    /**
     * Both directions use the same ISO 8601 formatter, so stored strings read back through
     * parseDateTimeTz.
     */
    fun formatDateTimeTz(
        dateTimeTz: DateTimeTz
    ): String {
        return ISO8601DateTimeTzFormatter.formatDateTimeTz(dateTimeTz)
    }

    fun parseDateTimeTz(
        dateTimeTzString: String
    ): DateTimeTz {
        return ISO8601DateTimeTzFormatter.parseDateTimeTz(dateTimeTzString)
    }

}
