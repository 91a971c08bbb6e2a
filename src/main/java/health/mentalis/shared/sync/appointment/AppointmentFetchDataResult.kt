package health.mentalis.shared.sync.appointment

import health.mentalis.shared.sync.FetchDataResult
import health.mentalis.shared.sync.NetworkSyncDataResult

/**
 * The flags describe changes to the next appointment. Error results set all three to false, and
 * created and updated never both hold.
 */
class AppointmentFetchDataResult(
    result: NetworkSyncDataResult.Result,
    /**
     * If a new appointment was created.
     */
    val appointmentCreated: Boolean,
    /**
     * If an existing appointment was updated (but the ID still the same).
     */
    val appointmentUpdated: Boolean,
    /**
     * If the current appointment got deleted.
     */
    val appointmentDeleted: Boolean
) : FetchDataResult(result)
