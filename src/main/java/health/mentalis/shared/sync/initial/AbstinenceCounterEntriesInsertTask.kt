/*
 * Stores downloaded abstinence counter entries, passes them to the upload service's timestamp
 * update, then marks this sync step finished.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.model.database.AbstinenceCounterEntry

internal class AbstinenceCounterEntriesInsertTask(
        private val worker: InitialSyncWorkerImpl,
        private val abstinenceCounterEntries: List<AbstinenceCounterEntry> ) : () -> Unit {

    override fun invoke() {
        worker.abstinenceCounterEntryDao.insertAll(abstinenceCounterEntries)
        worker.uploadService.updateUploadLastAbstinenceCounterEntryTimestamp(abstinenceCounterEntries)
        // Set last, so the flag is written only after both earlier calls return.
        worker.appPreferenceDao.putBoolean("synchronization_abstinence_counter_entries_finished", true)
    }

}
