/*
 * Receives Firebase Cloud Messaging callbacks and turns them into app work: the type field of a
 * data message selects which sync job scheduler to start immediately, and a refreshed token is
 * uploaded to the server for the current session. Dependencies come from the service locator
 * through property delegates. Network and scheduling work is wrapped in background blocks from
 * CoroutineAware.
 */
package health.mentalis.android.push

import health.mentalis.shared.util.servicelocator.get

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import health.mentalis.android.jobs.appointment.AppointmentSyncJobScheduler
import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import health.mentalis.shared.jobs.followup.FollowUpTreatmentSyncJobScheduler
import health.mentalis.shared.rest.SessionsApi
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

open class MessagingService : FirebaseMessagingService(), ServiceLocatorAware, CoroutineAware {

    private val logger: Logger by serviceLocator.getLogger(this)
    private val sessionsApi: SessionsApi by serviceLocator.get()
    private val chatSyncJobScheduler: ChatSyncJobScheduler by serviceLocator.get()
    private val appointmentSyncJobScheduler: AppointmentSyncJobScheduler by serviceLocator.get()
    private val followUpTreatmentSyncJobScheduler : FollowUpTreatmentSyncJobScheduler by serviceLocator.get()

    override fun onMessageReceived(message: RemoteMessage) {
        logger.d("received message")
        // Messages with no type key, or with a type other than the three below, are logged and
        // otherwise ignored.
        val type = message.data.get("type")
        type?.let {
            when (it) {
                "conversation" -> background {
                    // this@MessagingService passes the service itself rather than the receiver of
                    // the background lambda.
                    chatSyncJobScheduler.scheduleImmediately(this@MessagingService)
                }
                "followUpTreatment"-> background {
                    followUpTreatmentSyncJobScheduler.scheduleImmediately(this@MessagingService)
                }
                "appointment" -> background {
                    appointmentSyncJobScheduler.scheduleImmediately(this@MessagingService)
                }
                else -> Unit
            }
        }
    }

    override fun onNewToken(token: String) {
        logger.d("push token was updated")
        updatePushTokenOfCurrentSession(token)
    }

    /**
     * Any Exception thrown by the upload is caught and logged, so a failed token upload is only
     * recorded and is not retried here.
     */
    internal open fun updatePushTokenOfCurrentSession(token: String) {
        background {
            try {
                sessionsApi.updatePushTokenOfCurrentSession(token)
            } catch (exception : Exception) {
                logger.e("push token register error during upload to server", exception)
            }
        }
    }

    override fun onMessageSent(msgId: String) {
        logger.d("sent $msgId")
    }

    /**
     * Send errors are logged at debug level, the same as successful sends.
     */
    override fun onSendError(s: String, e: Exception) {
        logger.d("send error $s", e)
    }

}
