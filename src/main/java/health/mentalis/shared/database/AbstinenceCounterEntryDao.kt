/*
 * Data-access contract for abstinence counter entries, covering summed day counts, the latest
 * entries, entries created after the last upload, and inserts.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.AbstinenceCounterEntry

interface AbstinenceCounterEntryDao {
    fun debugPrintAllEntries()

    fun getNumberOfDaysAbstinent(): Int

    fun getNumberOfDaysNotAbstinent(): Int

    fun getNumberOfConsecutiveDaysAbstinent(): Int

    /**
     * Returns null when there are no entries at all.
     */
    fun getLatestAbstinenceCounterEntry(): AbstinenceCounterEntry?

    fun getMostRecentAbstinenceCounterEntries(limit: Int = 1): List<AbstinenceCounterEntry>

    /**
     * A null timestamp stands for "never uploaded".
     */
    fun getAbstinenceCounterEntriesForUpload(lastAbstinenceCounterEntriesUploadTimestamp: DateTimeTz?): List<AbstinenceCounterEntry>

    fun insertAbstinenceCounterEntry(abstinenceCounterEntry: AbstinenceCounterEntry)

    fun insertAll(abstinenceCounterEntries: List<AbstinenceCounterEntry>)
}
