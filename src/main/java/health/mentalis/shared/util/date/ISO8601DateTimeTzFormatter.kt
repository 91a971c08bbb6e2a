/*
 * Formats DateTimeTz values as ISO 8601 text with three millisecond digits and a zone offset, and
 * parses such text with zero to three millisecond digits. Parsing picks one of four fixed patterns
 * based on where the zone marker sits.
 */
package health.mentalis.shared.util.date

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.PatternDateFormat
import com.soywiz.klock.parse

object ISO8601DateTimeTzFormatter {
    private val DATE_FORMAT: PatternDateFormat = DateFormat("yyyy-MM-ddTHH:mm:ss.SSSXXX")
    private val DATE_FORMAT_2_DIGIT_MILLIS: PatternDateFormat = DateFormat("yyyy-MM-ddTHH:mm:ss.SSXXX")
    private val DATE_FORMAT_1_DIGIT_MILLIS: PatternDateFormat = DateFormat("yyyy-MM-ddTHH:mm:ss.SXXX")
    private val DATE_FORMAT_WITHOUT_MILLIS: PatternDateFormat = DateFormat("yyyy-MM-ddTHH:mm:ssXXX")

    fun formatDateTimeTz(dateTimeTz: DateTimeTz): String {
        return DATE_FORMAT.format(dateTimeTz)
    }

    fun parseDateTimeTz(dateTimeTzString: String): DateTimeTz {
        var lastZoneIndex = -1
        // Scans from the end for the zone marker, because the date's dashes come earlier; a
        // trailing 'Z' or the sign of the offset is found first.
        for (i in (dateTimeTzString.length - 1) downTo 0) {
            val char = dateTimeTzString[i]
            if (char == 'Z' || char == '-' || char == '+') {
                lastZoneIndex = i
                break
            }
        }

        // Date and time up to the seconds fill indices 0 to 18, so a zone at 19 means no fraction;
        // the dot and each digit shift it, so ".SSS" puts it at 23.
        val dateFormat = when (lastZoneIndex) {
            19 -> DATE_FORMAT_WITHOUT_MILLIS
            21 -> DATE_FORMAT_1_DIGIT_MILLIS
            22 -> DATE_FORMAT_2_DIGIT_MILLIS
            23 -> DATE_FORMAT
            else -> {
                throw RuntimeException("can not parse DateTimeTz string $dateTimeTzString")
            }
        }
        
        return dateFormat.parse(dateTimeTzString)
    }
}
