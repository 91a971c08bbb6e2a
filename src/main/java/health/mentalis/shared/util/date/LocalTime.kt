/*
 * Holds an hour and minute pair that parses from and prints as "HH:mm" text and sorts by hour,
 * then by minute.
 */
package health.mentalis.shared.util.date

import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LocalTimeSerializer::class)
data class LocalTime(val hour: Int, val minute: Int) : Comparable<LocalTime> {
    companion object {
        fun parse(text: String): LocalTime {
            val parts = text.split(':')
            // Only the first two colon-separated parts are read; a missing colon throws
            // IndexOutOfBounds, non-digits throw NumberFormatException, and no range is checked.
            return LocalTime(parts[0].toInt(), parts[1].toInt())
        }
    }

    override fun compareTo(other: LocalTime): Int {
        return if (hour < other.hour) {
            -1
        } else if (hour > other.hour) {
            1
        } else if (minute < other.minute) {
            -1
        } else if (minute > other.minute) {
            1
        } else {
            0
        }
    }

    override fun toString(): String {
        // Pads each field to two digits, e.g. hour 9, minute 5 gives "09:05".
        return "${hour.toString().padStart(2,'0')}:" + minute.toString().padStart(2,'0')
    }
}
