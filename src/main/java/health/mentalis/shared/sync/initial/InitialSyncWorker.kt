/*
 * Suspending download step; InitialSyncRunnerImpl treats any thrown exception as sync failure.
 */
package health.mentalis.shared.sync.initial

interface InitialSyncWorker {
    suspend fun downloadUserData()
}
