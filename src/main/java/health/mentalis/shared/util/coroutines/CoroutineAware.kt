/*
 * Gives implementers a scope on the background dispatcher; each read of coroutineContext builds a
 * new SupervisorJob.
 */
package health.mentalis.shared.util.coroutines

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

interface CoroutineAware : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + backgroundDispatcher
}
