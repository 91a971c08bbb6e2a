/*
 * Wraps downloadAndPersistTrainingEvents as a suspending InitialSyncWorkerImpl task, adding no
 * logic of its own.
 */
package health.mentalis.shared.sync.initial

internal suspend fun InitialSyncWorkerImpl.downloadTrainingEventsTask() {
    downloadAndPersistTrainingEvents()
}
