/*
 * Converts downloaded app preference REST models to database rows, inserts or updates them, and
 * then marks the preference sync step finished.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.model.database.AppPreference
import health.mentalis.shared.model.rest.AppPreferenceRestModel

internal class AppPreferencesInsertTask(
        private val worker: InitialSyncWorkerImpl,
        private val appPreferenceEntriesRestModel: List<AppPreferenceRestModel>) : () -> Unit {

    override fun invoke() {
        // Each REST model is mapped one to one to an AppPreference before the write.
        worker.appPreferenceDao.insertOrUpdateAll(appPreferenceEntriesRestModel
                .map { rm -> AppPreference(rm) })
        worker.appPreferenceDao.putBoolean("synchronization_app_preferences_finished", true)
    }

}
