/*
 * Handles the intents that fire when the user taps or swipes away a notification posted by
 * NotificationFactoryImpl. It reads the notification data back from its JSON extra and forwards it
 * to the shared event manager as a click or a dismissal. IntentService runs onHandleIntent on a
 * worker thread, one intent at a time. The @EIntentService annotation yields the
 * NotificationEventService_ class whose intent builder the factory uses to target this service.
 */
package health.mentalis.android.notification

import health.mentalis.shared.util.servicelocator.get

import android.app.IntentService
import android.content.Intent
import health.mentalis.android.notification.NotificationIntentConstants.ACTION_NOTIFICATION_CLICK
import health.mentalis.android.notification.NotificationIntentConstants.ACTION_NOTIFICATION_DISMISS
import health.mentalis.android.notification.NotificationIntentConstants.EXTRA_NOTIFICATION_DATA
import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.notifications.events.NotificationEventManager
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator
import org.androidannotations.annotations.EIntentService

@EIntentService
open class NotificationEventService :
    IntentService(NotificationEventService::class.getClassName()),
    ServiceLocatorAware {

    /**
     * Both collaborators come from the locator that the service obtains through
     * ServiceLocatorAware.
     */
    private val notificationDataSerializer: NotificationDataSerializer by getServiceLocator().get()
    private val notificationEventManager: NotificationEventManager by getServiceLocator().get()

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            val action = intent.action

            if (action == ACTION_NOTIFICATION_CLICK || action == ACTION_NOTIFICATION_DISMISS) {
                // The !! throws if the extra is missing. The factory adds it to every click and
                // dismiss intent it builds.
                val notificationDataJson = intent.getStringExtra(EXTRA_NOTIFICATION_DATA)!!
                val notificationData = notificationDataSerializer.deserializeNotificationData(notificationDataJson)

                // The equality check above already limits the action to these two values, so this
                // branch only chooses between them; an action equal to the click constant goes to
                // onNotificationClicked.
                if (action.startsWith(ACTION_NOTIFICATION_CLICK)) {
                    notificationEventManager.onNotificationClicked(notificationData)
                } else if (action.startsWith(ACTION_NOTIFICATION_DISMISS)) {
                    notificationEventManager.onNotificationDismissed(notificationData)
                }
            }
        }
    }

}
