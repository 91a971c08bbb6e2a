// Stand-in backend (stubs/): date-time helpers in the app's REST format.
package health.mentalis.stubs

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit

/**
 * Date-time helpers of the stand-in backend, in the app's REST format `yyyy-MM-dd'T'HH:mm:ss.SSS±hh:mm`
 * (always with milliseconds and an explicit offset).
 */
object StubTime {
    private val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")

    /** The current time in UTC, cut to milliseconds so that it survives a round trip through the app. */
    fun now(): OffsetDateTime = OffsetDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MILLIS)

    fun format(dateTime: OffsetDateTime): String = FORMAT.format(dateTime)

    /** Parses ISO 8601 with 0 to 9 fraction digits and an offset; throws a 400 [StubHttpError] otherwise. */
    fun parse(text: String): OffsetDateTime = try {
        OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    } catch (e: DateTimeParseException) {
        throw StubHttpError(400, "INVALID_DATE", "invalid date-time '$text'")
    }
}
