/*
 * Read, insert and delete-all access to app content records.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.AppContent

interface AppContentDao {
    fun getByUuid(uuid: String): AppContent

    fun getDefault(): AppContent

    fun insert(appContent: AppContent)

    fun deleteAll()
}
