/*
 * Inserts favorites that are already database rows through the worker's DAO, then marks the
 * favorites sync step finished; unlike some sibling tasks, it makes no upload timestamp call.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.model.database.Favorite

internal class FavoritesInsertTask(
        private val worker: InitialSyncWorkerImpl,
        private val favorites: List<Favorite>) : () -> Unit {

    override fun invoke() {
        worker.favoriteDao.insertAll(favorites)
        worker.appPreferenceDao.putBoolean("synchronization_favorites_finished", true)
    }

}
