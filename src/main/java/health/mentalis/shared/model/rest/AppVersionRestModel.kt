/*
 * Serializable REST payload holding three integer app version numbers: current, update-suggested
 * and update-enforced.
 */
package health.mentalis.shared.model.rest

import kotlinx.serialization.Serializable

@Serializable
data class AppVersionRestModel (
    val versionCurrent: Int,
    val versionUpdateSuggested: Int,
    val versionUpdateEnforced: Int,
)
