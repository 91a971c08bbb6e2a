/*
 * Serializable project group with its name, key, active flag and access periods.
 */
package health.mentalis.shared.model.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from the input decode to empty or false values.
 */
@Serializable
data class ProjectGroupRestModel(
    val name: String = "",
    val key: String = "",
    @SerialName("active") val isActive: Boolean = false,
    val accessPeriods: List<AccessPeriodRestModel> = emptyList()
)
