/*
 * Serializable key and nullable value pair carrying an app preference in REST payloads.
 */
package health.mentalis.shared.model.rest

import health.mentalis.shared.model.database.AppPreference
import kotlinx.serialization.Serializable

@Serializable
data class AppPreferenceRestModel (
    val key: String,
    val value: String?
) {
    /**
     * Builds the REST model by copying key and value from a database AppPreference.
     */
    constructor(
        appPreference: AppPreference,
    ) : this(
        appPreference.key,
        appPreference.value
    )
}
