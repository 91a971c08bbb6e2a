/*
 * Serializable appointment data for REST exchange, reusing the database model's Type for the
 * appointment kind.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.Appointment
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

@Serializable
data class AppointmentRestModel(
    val uuid: String,
    val type: Appointment.Type,
    @Serializable(with = DateTimeTzSerializer::class)
    val startTime: DateTimeTz,
    @Serializable(with = DateTimeTzSerializer::class)
    val endTime: DateTimeTz
)
