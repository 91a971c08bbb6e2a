/*
 * Schedules an upload job to run as soon as possible when asked to on a presenter's behalf. The
 * upload job scheduler and the application context both come from delegates returned by the
 * service locator. The scheduling call runs inside a background coroutine rather than on the
 * caller's thread.
 */
package health.mentalis.android.sync.upload

import android.content.Context
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.jobs.upload.UploadJobScheduler
import health.mentalis.shared.sync.upload.PresenterUploadRunner
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator

class PresenterUploadRunnerImpl(serviceLocator: ServiceLocator) : PresenterUploadRunner, CoroutineAware {

    private val uploadJobSchedulerDelegate = serviceLocator.get(UploadJobScheduler::class)
    private val uploadJobScheduler by uploadJobSchedulerDelegate

    private val applicationContextDelegate = serviceLocator.get(Context::class)
    private val applicationContext by applicationContextDelegate

    override fun runUploadForPresenter(presenter: Presenter) {
        background {
            uploadJobScheduler.scheduleImmediately(applicationContext)
        }
    }

}
