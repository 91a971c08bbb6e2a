/*
 * Serializable project record holding an active flag, a support email and an optional access
 * window of zoned timestamps.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither timestamp has a default; both may be null and are converted by DateTimeTzSerializer.
 */
@Serializable
data class ProjectRestModel(
    @SerialName("active") val isActive: Boolean,
    val supportEmail: String,
    @Serializable(DateTimeTzSerializer::class) val accessibleFrom: DateTimeTz?,
    @Serializable(DateTimeTzSerializer::class) val accessibleUntil: DateTimeTz?
)
