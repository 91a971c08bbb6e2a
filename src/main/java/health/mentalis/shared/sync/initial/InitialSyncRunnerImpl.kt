/*
 * Runs the worker's user-data download inside background, then calls the success callback inside
 * withUIContext, or logs the exception and calls the failure callback inside withUIContext
 * instead.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class InitialSyncRunnerImpl(serviceLocator: ServiceLocator) : InitialSyncRunner, CoroutineAware {
    private val initialSyncWorker: InitialSyncWorker by serviceLocator.get()

    private val logger: Logger by serviceLocator.getLogger(this)

    override fun runSynchronization(onSynchronizationFinished: () -> Unit, onSynchronizationFailed: () -> Unit) {
        background {
            try {
                initialSyncWorker.downloadUserData()
                // Reached only when downloadUserData returns without throwing.
                withUIContext {
                    onSynchronizationFinished()
                }
            } catch (e: Exception) {
                logger.e(e)
                withUIContext {
                    onSynchronizationFailed()
                }
            }
        }
    }
}
