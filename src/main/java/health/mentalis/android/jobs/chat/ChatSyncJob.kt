/*
 * Background worker that fetches chat messages once, tagging the resulting event as system
 * initiated, and converts the sync outcome into a WorkManager result through the mapping inherited
 * from AbstractJob.
 */
package health.mentalis.android.jobs.chat

import android.content.Context
import androidx.work.WorkerParameters
import health.mentalis.android.jobs.AbstractJob
import health.mentalis.shared.events.Event
import health.mentalis.shared.sync.chat.ChatMessageSync
import health.mentalis.shared.util.servicelocator.getServiceLocator

class ChatSyncJob(context: Context, workerParams: WorkerParameters) : AbstractJob(context, workerParams) {

    private val chatMessageSync by getServiceLocator().get(ChatMessageSync::class)

    override suspend fun doWork(): Result {
        // The returned sync result decides between success, retry or failure only inside the
        // inherited mapping.
        val result = chatMessageSync.fetchChatMessagesAndSendEvent(Event.Origin.SystemInitiated)
        return mapNetworkSyncDataResultToWorkManagerResult(result)
    }
}
