/*
 * Encodes notification data as a string made of its key, optionally followed by a separator and
 * JSON content, and decodes that string back. Only the three reminder types carry JSON content;
 * every other type is written as its bare key. Decoding splits at the first separator and picks
 * the concrete type from a fixed table of literal keys, so each type's getKey() must match an
 * entry there for a round trip to work.
 */
package health.mentalis.shared.notifications.data.serializer

import health.mentalis.shared.notifications.data.AccessEndingNotificationData
import health.mentalis.shared.notifications.data.AppointmentCreatedNotificationData
import health.mentalis.shared.notifications.data.AppointmentDeletedNotificationData
import health.mentalis.shared.notifications.data.AppointmentUpdatedNotificationData
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.NewConversationMessagesNotificationData
import health.mentalis.shared.notifications.data.NewFollowUpTreatmentNotificationData
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFailedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationFinishedNotificationData
import health.mentalis.shared.notifications.data.SynchronizationNotificationData
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.notifications.data.content.FavoriteReminderNotificationContent
import health.mentalis.shared.notifications.data.content.ReminderNotificationContent
import health.mentalis.shared.notifications.data.content.TrainingTimeReminderNotificationContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.json.Json

internal class NotificationDataSerializerImpl(serviceLocator: ServiceLocator) : NotificationDataSerializer {

    /**
     * The Json instance is obtained from the service locator, so encoding and decoding use
     * whatever configuration is registered there.
     */
    private val json: Json by serviceLocator.get(Json::class)

    override fun serializeNotificationData(notificationData: NotificationData): String {
        // Only reminder types have a content payload; null marks data that is fully described by
        // its key.
        val serializedContent: String? = when (notificationData) {
            is ReminderNotificationData ->
                json.encodeToString(ReminderNotificationContent.serializer(), notificationData.content)

            is TrainingTimeReminderNotificationData ->
                json.encodeToString(TrainingTimeReminderNotificationContent.serializer(), notificationData.content)

            is FavoriteReminderNotificationData ->
                json.encodeToString(FavoriteReminderNotificationContent.serializer(), notificationData.content)

            else -> null
        }
        // Without content the output is the bare key, which the decoder's no-separator branch
        // turns back into the matching no-argument type.
        return if (serializedContent == null) {
            notificationData.getKey()
        } else {
            // If getKey() returns NOTIFICATION_KEY_REMINDER, a reminder becomes
            // NOTIFICATION_KEY_REMINDER__::__ followed by its JSON content.
            notificationData.getKey() + NOTIFICATION_DATA_SEPARATOR + serializedContent
        }
    }

    /**
     * Inverse of serializeNotificationData. It throws RuntimeException for a key not in the table.
     * It throws NullPointerException from content!! when a reminder key arrives without a
     * separator. It throws from decodeFromString on malformed JSON.
     */
    override fun deserializeNotificationData(data: String): NotificationData {
        val key: String
        val content: String?
        if (data.contains(NOTIFICATION_DATA_SEPARATOR)) {
            // Splits at the first occurrence, so a separator inside the JSON stays part of
            // content; for NOTIFICATION_KEY_REMINDER__::__{...} the index is 25, key is characters
            // 0 to 24 and content starts at 31, past the six-character separator.
            val separatorIndex: Int = data.indexOf(NOTIFICATION_DATA_SEPARATOR)
            key = data.substring(startIndex = 0, endIndex = separatorIndex)
            content = data.substring(startIndex = separatorIndex + NOTIFICATION_DATA_SEPARATOR.length)
        } else {
            key = data
            content = null
        }
        // Key-only types are rebuilt with no-argument constructors, so nothing beyond the key is
        // carried through the string for them.
        return when (key) {
            "NOTIFICATION_KEY_SYNCHRONIZATION" -> SynchronizationNotificationData()
            "NOTIFICATION_KEY_SYNCHRONIZATION_FINISHED" -> SynchronizationFinishedNotificationData()
            "NOTIFICATION_KEY_SYNCHRONIZATION_FAILED" -> SynchronizationFailedNotificationData()
            "NOTIFICATION_KEY_APPOINTMENT_CREATED" -> AppointmentCreatedNotificationData()
            "NOTIFICATION_KEY_APPOINTMENT_UPDATED" -> AppointmentUpdatedNotificationData()
            "NOTIFICATION_KEY_APPOINTMENT_DELETED" -> AppointmentDeletedNotificationData()
            "NOTIFICATION_KEY_ACCESS_ENDING" -> AccessEndingNotificationData()
            "NOTIFICATION_KEY_REMINDER" -> ReminderNotificationData(
                content = json.decodeFromString(ReminderNotificationContent.serializer(), content!!)
            )

            "NOTIFICATION_KEY_TRAINING_TIME_REMINDER" -> TrainingTimeReminderNotificationData(
                content = json.decodeFromString(TrainingTimeReminderNotificationContent.serializer(), content!!)
            )

            "NOTIFICATION_KEY_FAVORITE_REMINDER" -> FavoriteReminderNotificationData(
                content = json.decodeFromString(FavoriteReminderNotificationContent.serializer(), content!!)
            )

            "NOTIFICATION_KEY_NEW_CONVERSATION_MESSAGES" -> NewConversationMessagesNotificationData()
            "NOTIFICATION_KEY_NEW_FOLLOW_UP_TREATMENT" -> NewFollowUpTreatmentNotificationData()
            else -> throw RuntimeException("Unknown notification key '$key'")
        }
    }

    companion object {
        /**
         * No key may contain this sequence, because decoding cuts the string at its first
         * occurrence.
         */
        const val NOTIFICATION_DATA_SEPARATOR = "__::__"
    }
}
