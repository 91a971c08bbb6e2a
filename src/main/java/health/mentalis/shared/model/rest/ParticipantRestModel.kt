/*
 * Holds one participant of a project as exchanged over REST, with the JSON keys "active" and
 * "testing" mapped to isActive and isTesting.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both flags fall back to false when absent. firstActivation has no default and is read through
 * DateTimeTzSerializer. Username and avatar may be null.
 */
@Serializable
data class ParticipantRestModel(
    val uuid: String,
    val project: ProjectRestModel,
    val projectGroup: ProjectGroupRestModel,
    @SerialName(value = "active") val isActive: Boolean = false,
    @Serializable(with = DateTimeTzSerializer::class)
    val firstActivation: DateTimeTz,
    @SerialName(value = "testing") val isTesting: Boolean = false,
    val username: String?,
    val avatar: String?
)
