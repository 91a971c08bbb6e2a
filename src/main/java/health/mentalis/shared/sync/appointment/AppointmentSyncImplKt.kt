/*
 * Declares one module-internal coroutine Mutex for appointment sync work.
 */
package health.mentalis.shared.sync.appointment

import kotlinx.coroutines.sync.Mutex

internal val APPOINTMENT_SERVICE_LOCK = Mutex()
