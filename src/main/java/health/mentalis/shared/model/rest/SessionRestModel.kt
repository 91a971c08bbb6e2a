package health.mentalis.shared.model.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// define a data class to represent the session
@Serializable
data class SessionRestModel(
    val uuid: String,
    @SerialName("access_token") val accessToken: String,
    val userUuid: String,
)
