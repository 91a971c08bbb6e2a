package health.mentalis.shared.sync.appointment

import health.mentalis.shared.events.Event

/**
 * Both methods replace the stored appointments. Only the AndSendEvent variant posts a
 * FetchDataEvent.
 */
interface AppointmentSync {

    /**
     * Fetches all upcoming appointments, does a full replace with database and posts the result as a
     * [health.mentalis.shared.events.FetchDataEvent].
     *
     * @param eventOrigin the origin of the fetch, posted with the result as an event
     * @return sync result
     */
    suspend fun fetchAppointmentsAndSendEvent(eventOrigin: Event.Origin): AppointmentFetchDataResult

    /**
     * Fetches all upcoming appointments, does a full replace with database.
     *
     * @return sync result
     */
    suspend fun fetchAppointments(): AppointmentFetchDataResult
}
