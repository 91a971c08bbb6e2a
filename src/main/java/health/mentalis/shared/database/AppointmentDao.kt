/*
 * Declares the operations for reading appointments that have not ended and for replacing the
 * stored appointment list.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.Appointment

interface AppointmentDao {
    fun getNextAppointment(): Appointment?

    fun getAppointments(): List<Appointment>

    fun clearTableAndInsert(appointments: List<Appointment>)
}
