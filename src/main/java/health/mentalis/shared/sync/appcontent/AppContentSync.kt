package health.mentalis.shared.sync.appcontent

import health.mentalis.shared.sync.NetworkSyncDataResult

/**
 * Returns the plain result type, which carries no fetched content.
 */
interface AppContentSync {

    /**
     * Fetches the app contents.
     *
     * @return sync result
     */
    suspend fun fetchAppContents(): NetworkSyncDataResult
}
