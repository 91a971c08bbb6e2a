/*
 * Serializable payload for a favorite reminder, saying when and on which weekday it fires and what
 * it points to; notificationTime is encoded with LocalTimeSerializer.
 */
package health.mentalis.shared.notifications.data.content

import com.soywiz.klock.DayOfWeek

import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import health.mentalis.shared.util.date.LocalTime

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteReminderNotificationContent(
    @Serializable(with = LocalTimeSerializer::class)
    val notificationTime: LocalTime,
    val favoriteId: Long,
    val competenceUuid: String,
    val trainingUuid: String,
    val dayOfWeek: DayOfWeek
)
