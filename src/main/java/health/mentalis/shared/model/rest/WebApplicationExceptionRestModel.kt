/*
 * Serializable pair of a code string and a message string for REST.
 */
package health.mentalis.shared.model.rest

import kotlinx.serialization.Serializable

@Serializable
data class WebApplicationExceptionRestModel(
    val code: String,
    val message: String
)
