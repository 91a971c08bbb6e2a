/*
 * Fetches upcoming appointments, replaces the stored list with them, and reports how the next
 * appointment changed compared with what was stored before. fetchAppointmentsAndSendEvent wraps
 * fetchAppointments in fetchAndSendEvent, which posts the result on the event bus in the UI
 * context. fetchAppointments holds APPOINTMENT_SERVICE_LOCK and turns exceptions into error
 * results with all three flags false. The created, updated and deleted flags come from comparing
 * the previously stored next appointment and list with the new list, whose first element is taken
 * as the new next appointment.
 */
package health.mentalis.shared.sync.appointment

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AppointmentDao
import health.mentalis.shared.events.Event
import health.mentalis.shared.model.database.Appointment
import health.mentalis.shared.model.rest.AppointmentRestModel
import health.mentalis.shared.rest.AppointmentsApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.AbstractSync
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.sync.withLock

internal class AppointmentSyncImpl(serviceLocator: ServiceLocator) : AbstractSync(serviceLocator), AppointmentSync {

    private val appointmentsApi: AppointmentsApi by serviceLocator.get()
    private val appointmentDao: AppointmentDao by serviceLocator.get()
    private val logger: Logger by serviceLocator.getLogger(this)

    /**
     * The event is posted even for error results, since fetchAppointments catches exceptions. It
     * is posted after the lock has been released.
     */
    override suspend fun fetchAppointmentsAndSendEvent(eventOrigin: Event.Origin): AppointmentFetchDataResult {
        return fetchAndSendEvent(eventOrigin) { fetchAppointments() }
    }

    override suspend fun fetchAppointments(): AppointmentFetchDataResult {
        // withLock releases the lock whether the block returns or throws, and the return inside it
        // exits fetchAppointments directly.
        APPOINTMENT_SERVICE_LOCK.withLock {
            // withLock prevents simultaneous service calls
            return try {
                // fetch and save
                doFetchAppointments()
            } catch (e: ConnectionException) {
                logger.w("failed to fetch appointments: network error", e)
                AppointmentFetchDataResult(NetworkSyncDataResult.Result.NETWORK_ERROR, false, false, false)
            } catch (e: Exception) {
                logger.e("failed to fetch appointments: unknown error", e)
                AppointmentFetchDataResult(NetworkSyncDataResult.Result.UNEXPECTED_ERROR, false, false, false)
            }
        }
    }

    private suspend fun doFetchAppointments(): AppointmentFetchDataResult {
        // Requires finished onboarding as well as login, otherwise it returns
        // SUCCESS_BUT_NO_CHANGES with no API call.
        if(!userManager.isUserLoggedInAndOnboardingFinished()) {
            return AppointmentFetchDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES, false, false, false)
        }

        // fetch
        val data: List<AppointmentRestModel> = appointmentsApi.getAppointments()

        // save
        val oldNextAppointment: Appointment? = appointmentDao.getNextAppointment()
        // Both reads must happen before clearTableAndInsert, otherwise the new list would be
        // compared with itself.
        val oldAppointments: List<Appointment> = appointmentDao.getAppointments()

        val newAppointments: List<Appointment> = data.map { Appointment(it) }

        // Since && binds tighter than ||, a missing old next appointment is enough on its own.
        // Example: old next A, old [A,B], new [B,C]: B differs from A and C is new, so true. With
        // new [B], every entry existed before, so false.
        val appointmentCreated = newAppointments.isNotEmpty() && (
                oldNextAppointment == null // no appointment before, now at least one appointment
                || oldNextAppointment.uuid != newAppointments.first().uuid // new first appointment differs from old first appointment, assuming new appointment
                && !newAppointments.all { newAppointment -> // an appointment creation is only relevant if there was not simultaneously an appointment deletion,
                    // so assume no appointment creation if all new appointments already existed before
                    oldAppointments.any { oldAppointment -> oldAppointment.uuid == newAppointment.uuid }
                }
            )
        // Only a change of start time, end time or type counts; other field changes on the same
        // uuid leave this false.
        val appointmentUpdated = (oldNextAppointment != null && newAppointments.isNotEmpty()
                && oldNextAppointment.uuid == newAppointments.first().uuid
                && (oldNextAppointment.startTime != newAppointments.first().startTime
                        || oldNextAppointment.endTime != newAppointments.first().endTime
                        || oldNextAppointment.type != newAppointments.first().type))
        // an appointment got deleted if the old next appointment isn't contained in the new appointments
        val appointmentDeleted = oldNextAppointment != null && (newAppointments.isEmpty()
                || newAppointments.none { it.uuid == oldNextAppointment.uuid })

        // clear table to always have the correct entries
        appointmentDao.clearTableAndInsert(newAppointments)

        // The flags are independent. In the [B,C] example, both appointmentCreated and
        // appointmentDeleted are true.
        return AppointmentFetchDataResult(NetworkSyncDataResult.Result.SUCCESS, appointmentCreated, appointmentUpdated, appointmentDeleted)
    }

}
