/*
 * Holds the mutex that serializes every follow-up treatment fetch across instances.
 */
package health.mentalis.shared.sync.followup

import kotlinx.coroutines.sync.Mutex

internal val FOLLOW_UP_TREATMENT_SERVICE_LOCK = Mutex()
