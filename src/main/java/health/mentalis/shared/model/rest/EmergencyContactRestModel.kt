/*
 * Holds an emergency contact's id, name, phone number, owner and timestamps as an immutable value
 * that kotlinx.serialization can encode and decode.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * Both timestamps go through DateTimeTzSerializer; createdAt is required, while updatedAt may be
 * null.
 */
@Serializable
data class EmergencyContactRestModel(
        val uuid: String,
        val name: String,
        val phoneNumber: String,
        val owner: EmergencyContact.Owner,
        @Serializable(DateTimeTzSerializer::class) val createdAt: DateTimeTz,
        @Serializable(DateTimeTzSerializer::class) val updatedAt: DateTimeTz?
)
