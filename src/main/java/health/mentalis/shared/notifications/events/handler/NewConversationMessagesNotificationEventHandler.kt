/*
 * Handles new-conversation-message notification events. Shown, clicked and dismissed are each
 * logged through a coach statistic logger, and a click also opens the chat directly rather than
 * the dashboard.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.notifications.data.NewConversationMessagesNotificationData
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class NewConversationMessagesNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<NewConversationMessagesNotificationData>(serviceLocator) {

    /**
     * Tagged with the NewChatMessagesNotification component; the log methods used are the
     * chat-message ones of the coach logger.
     */
    private val newConversationMessagesNotificationStatisticEventLogger =
        statisticEventLoggerFactory.createCoachStatisticEventLogger(CoachStatisticEventLogger.Component.NewChatMessagesNotification)

    override fun onNotificationShown(notificationData: NewConversationMessagesNotificationData) {
        newConversationMessagesNotificationStatisticEventLogger.logNewChatMessageNotificationShown()
    }

    override fun onNotificationClicked(notificationData: NewConversationMessagesNotificationData) {
        newConversationMessagesNotificationStatisticEventLogger.logNewChatMessageNotificationClicked()

        // No component state is restored, and the call is marked as coming from outside the app,
        // since it runs from a notification click.
        componentNavigator.goToChat(
            navigationComponentState = null,
            methodCallFromOutsideApp = true
        )
    }

    override fun onNotificationDismissed(notificationData: NewConversationMessagesNotificationData) {
        newConversationMessagesNotificationStatisticEventLogger.logNewChatMessageNotificationDismissed()
    }

}
