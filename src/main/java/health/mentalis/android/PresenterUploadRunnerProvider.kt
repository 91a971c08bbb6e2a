/*
 * Turns a service locator into a new Android presenter upload runner, used as a plain function
 * object.
 */
package health.mentalis.android

import health.mentalis.android.sync.upload.PresenterUploadRunnerImpl
import health.mentalis.shared.sync.upload.PresenterUploadRunner
import health.mentalis.shared.util.servicelocator.ServiceLocator

object PresenterUploadRunnerProvider : (ServiceLocator) -> PresenterUploadRunner {

    /**
     * The locator is handed on to the runner's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): PresenterUploadRunner =
        PresenterUploadRunnerImpl(serviceLocator)
}
