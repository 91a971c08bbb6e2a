/*
 * REST shape for an access window: fixed start and end times, an optional day limit and its
 * starting point, optional warning and ending messages, and a first-usage time, all encoded with
 * DateTimeTzSerializer.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AccessPeriodRestModel(
    @Serializable(with = DateTimeTzSerializer::class)
    val accessibleFrom: DateTimeTz,
    @Serializable(with = DateTimeTzSerializer::class)
    val accessibleUntil: DateTimeTz,

    val restrictedToDays: Int?,
    val restrictedToDaysStart: RestrictedToDaysStart?,

    val endingWarningHoursBeforeEnded: Int?,
    val endingWarningMessage: String?,
    val endedMessage: String?,
    @Serializable(with = DateTimeTzSerializer::class)
    val firstUsageInAccessPeriod: DateTimeTz?,
) {
    /**
     * By default, kotlinx.serialization encodes these constants by name, so renaming one changes
     * the JSON.
     */
    enum class RestrictedToDaysStart {
        FirstUsage, Activation
    }
}
