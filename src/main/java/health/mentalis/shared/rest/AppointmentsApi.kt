/*
 * Suspending remote call returning the list of appointments.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.AppointmentRestModel

interface AppointmentsApi {

    suspend fun getAppointments(): List<AppointmentRestModel>

}
