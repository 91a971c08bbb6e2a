/*
 * Routes shown, clicked and dismissed events for notification data to a per-type handler. A fixed
 * map, built once per manager instance, links each notification key to a handler created with the
 * same service locator. Each event method looks up the handler by the data's getKey() and forwards
 * the call to it unchanged. A key absent from the map makes getValue throw NoSuchElementException
 * instead of silently dropping the event.
 */
package health.mentalis.shared.notifications.events

import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.notifications.events.handler.AccessEndingNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.AppointmentCreatedNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.AppointmentDeletedNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.AppointmentUpdatedNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.FavoriteReminderNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.NewConversationMessagesNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.NewFollowUpTreatmentNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.NotificationEventHandler
import health.mentalis.shared.notifications.events.handler.ReminderNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.SynchronizationFailedNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.SynchronizationFinishedNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.SynchronizationNotificationEventHandler
import health.mentalis.shared.notifications.events.handler.TrainingTimeReminderNotificationEventHandler
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class NotificationEventManagerImpl(
    serviceLocator: ServiceLocator
) : NotificationEventManager {

    /**
     * The keys are the same twelve literal strings the serializer decodes, so every decodable type
     * has a handler here; a new notification type needs an entry in both places. All handlers are
     * constructed eagerly when the manager is created.
     */
    private val handlerMap: Map<String, NotificationEventHandler<*>> = mapOf(
        "NOTIFICATION_KEY_SYNCHRONIZATION"
                to SynchronizationNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_SYNCHRONIZATION_FINISHED"
                to SynchronizationFinishedNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_SYNCHRONIZATION_FAILED"
                to SynchronizationFailedNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_ACCESS_ENDING"
                to AccessEndingNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_REMINDER"
                to ReminderNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_TRAINING_TIME_REMINDER"
                to TrainingTimeReminderNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_FAVORITE_REMINDER"
                to FavoriteReminderNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_NEW_CONVERSATION_MESSAGES"
                to NewConversationMessagesNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_APPOINTMENT_CREATED"
                to AppointmentCreatedNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_APPOINTMENT_UPDATED"
                to AppointmentUpdatedNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_APPOINTMENT_DELETED"
                to AppointmentDeletedNotificationEventHandler(serviceLocator),
        "NOTIFICATION_KEY_NEW_FOLLOW_UP_TREATMENT"
                to NewFollowUpTreatmentNotificationEventHandler(serviceLocator)
    )

    /**
     * The map stores star-projected handlers, so the cast to the caller's type is unchecked and
     * not verified at runtime because of erasure. It is correct only if each key maps to the
     * handler written for the data class returning that key.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <NotificationDataType : NotificationData> getHandler(
        notificationData: NotificationDataType
    ): NotificationEventHandler<NotificationDataType> = handlerMap
        .getValue(notificationData.getKey()) as NotificationEventHandler<NotificationDataType>

    /**
     * The three event methods differ only in which handler callback they invoke, and each does a
     * fresh map lookup per call.
     */
    override fun <NotificationDataType : NotificationData> onNotificationShown(
        notificationData: NotificationDataType
    ) = getHandler(notificationData).onNotificationShown(notificationData)

    override fun <NotificationDataType : NotificationData> onNotificationClicked(
        notificationData: NotificationDataType
    ) = getHandler(notificationData).onNotificationClicked(notificationData)

    override fun <NotificationDataType : NotificationData> onNotificationDismissed(
        notificationData: NotificationDataType
    ) = getHandler(notificationData).onNotificationDismissed(notificationData)
}
