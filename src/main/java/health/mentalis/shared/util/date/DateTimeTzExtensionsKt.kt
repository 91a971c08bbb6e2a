/*
 * Replaces the time of day of a timestamp while keeping its local date and offset.
 */
@file:JvmName("DateTimeTzExtensionsKt")

package health.mentalis.shared.util.date

import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz

/**
 * Seconds and milliseconds become zero, so 14:37:20 with a LocalTime of 8:15 gives 08:15:00 on the
 * same local day.
 */
fun DateTimeTz.withTime(localTime: LocalTime): DateTimeTz =
    local.let { currentLocalDateTime ->
        DateTimeTz.local(
            DateTime(
                year = currentLocalDateTime.year,
                month = currentLocalDateTime.month,
                day = currentLocalDateTime.dayOfMonth,
                hour = localTime.hour,
                minute = localTime.minute
            ),
            offset
        )
    }

fun DateTimeTz.withTimeSetToZero(): DateTimeTz = withTime(LocalTime(hour = 0, minute = 0))
