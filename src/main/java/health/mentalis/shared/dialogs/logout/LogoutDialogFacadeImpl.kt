/*
 * Shows the logout dialog and supplies the listener that carries out its actions. The caller's
 * callback is wrapped in a new LogoutActionListener and shown with a resolved title. The listener
 * runs logout and upload work in the background and switches to the UI context for view updates.
 * It keeps the upload's coroutine context so that a later cancel can stop it.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.cancel

class LogoutDialogFacadeImpl(
    serviceLocator: ServiceLocator)
    : LogoutDialogFacade {

    private val logoutDialogFactory: LogoutDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    internal val userManager: UserManager by serviceLocator.get()
    internal val uploadService: UploadService by serviceLocator.get()


    override fun showLogoutDialog(
        presenter: Presenter,
        logoutCallback: () -> Unit
    ): Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle> {

        val actionListener = LogoutActionListener(logoutCallback)

        val parameterBundle = LogoutDialogParameterBundle(
            dialogId             = LogoutDialogFacade.DIALOG_ID_LOGOUT,
            canDismiss           = true,
            title                = stringResolver["DIALOG_LOGOUT_TITLE"])

        return logoutDialogFactory.createDialogAndShow(
            presenter.screen,
            actionListener,
            parameterBundle)
    }


    /**
     * This is an inner class so it can reach the outer instance's userManager and uploadService.
     */
    inner class LogoutActionListener(private val logoutCallback: () -> Unit) : LogoutDialogActionListener(), CoroutineAware {
        /**
         * Null until startUpload runs, and replaced on each call.
         */
        private var job: CoroutineContext? = null

        /**
         * The callback runs first. Inputs are then disabled before the user manager logout starts
         * in the background.
         */
        override fun logout(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>) {
            logoutCallback()

            dialog.setInputFieldsEnabled(false)

            background {
                userManager.logout(dialog.screen)
            }
        }

        override fun startUpload(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>) {
            // This assumes the dialog's view is a LogoutDialogView. Any other view type makes the
            // cast throw.
            val dialogView = dialog.dialogView as LogoutDialogView

            // LOADING is set before the upload. Afterwards, SUCCESS or FAILED is set depending on
            // syncResult.wasSuccessful().
            job = background {
                withUIContext { dialogView.setUploadStatus(LogoutDialogView.UploadStatus.LOADING) }

                val syncResult = uploadService.upload()

                withUIContext {
                    if (syncResult.wasSuccessful()) dialogView.setUploadStatus(LogoutDialogView.UploadStatus.SUCCESS)
                    else dialogView.setUploadStatus(LogoutDialogView.UploadStatus.FAILED)
                }
            }
        }

        override fun cancelUpload(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>) {
            // Does nothing if no upload was started.
            job?.cancel()
        }
    }
}
