/*
 * Serializable payload for a training reminder that pairs a local notification time with a day of
 * the week and a time-of-day value; the time is encoded through the custom LocalTime serializer.
 */
package health.mentalis.shared.notifications.data.content

import com.soywiz.klock.DayOfWeek
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import health.mentalis.shared.util.date.LocalTime
import kotlinx.serialization.Serializable

@Serializable
data class TrainingTimeReminderNotificationContent(
    @Serializable(with = LocalTimeSerializer::class)
    val notificationTime: LocalTime,
    val dayOfWeek: DayOfWeek,
    val timeOfDay: TimeOfDay,
)
