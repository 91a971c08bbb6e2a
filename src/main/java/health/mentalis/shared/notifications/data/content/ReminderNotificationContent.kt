/*
 * Serializable payload carrying the single local time at which a reminder notification fires,
 * encoded through the custom LocalTime serializer.
 */
package health.mentalis.shared.notifications.data.content

import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import health.mentalis.shared.util.date.LocalTime
import kotlinx.serialization.Serializable

@Serializable
data class ReminderNotificationContent(
    @Serializable(with = LocalTimeSerializer::class)
    val notificationTime: LocalTime,
)
