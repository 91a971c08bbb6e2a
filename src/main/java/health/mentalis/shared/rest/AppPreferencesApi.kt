/*
 * Suspending remote calls that read every app preference or insert-or-update a batch.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.AppPreferenceRestModel

interface AppPreferencesApi {

    suspend fun getAll(): List<AppPreferenceRestModel>

    suspend fun insertOrUpdate(entities: List<AppPreferenceRestModel>)

}
