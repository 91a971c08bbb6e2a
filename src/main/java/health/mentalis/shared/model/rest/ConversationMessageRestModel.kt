/*
 * Serializable conversation message for REST exchange, holding its id, text, sender id, a minutes
 * count and a send time encoded through DateTimeTzSerializer.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ConversationMessageRestModel(
    val uuid: String,
    val text: String,
    @Serializable(with = DateTimeTzSerializer::class)
    val sendTime: DateTimeTz,
    val senderUuid: String,
    val minutes: Int
)
