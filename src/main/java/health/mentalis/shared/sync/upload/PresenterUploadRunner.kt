/*
 * Declares a single hook that runs an upload for a given Presenter.
 */
package health.mentalis.shared.sync.upload

import health.mentalis.shared.components.Presenter

interface PresenterUploadRunner {

    fun runUploadForPresenter(presenter: Presenter)
}
