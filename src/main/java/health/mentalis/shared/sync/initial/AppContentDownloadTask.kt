/*
 * Suspending task that ignores its CoroutineScope receiver and lets the worker download and store
 * app content.
 */
package health.mentalis.shared.sync.initial

import kotlinx.coroutines.CoroutineScope

internal class AppContentDownloadTask(
        private val worker: InitialSyncWorkerImpl): suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        worker.downloadAndPersistAppContent()
    }

}
