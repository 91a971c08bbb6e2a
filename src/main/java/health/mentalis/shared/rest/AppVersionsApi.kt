/*
 * Fetches the app version record for a given application id.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.AppVersionRestModel

interface AppVersionsApi {

    suspend fun getAppVersionByApplicationId(applicationId: String): AppVersionRestModel

}
