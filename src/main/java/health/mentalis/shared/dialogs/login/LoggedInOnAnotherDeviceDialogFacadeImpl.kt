/*
 * Builds and shows a dismissible notice for the logged-in-on-another-device case. Title, body and
 * button text come from the string resolver under fixed keys, and the dialog is shown through the
 * basic dialog factory on the presenter's screen.
 */
package health.mentalis.shared.dialogs.login

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

class LoggedInOnAnotherDeviceDialogFacadeImpl(serviceLocator: ServiceLocator) : LoggedInOnAnotherDeviceDialogFacade {

    /**
     * Both dependencies are delegated to the service locator instead of being passed in.
     */
    private val basicDialogFactory: BasicDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    //region LoggedInOnAnotherDeviceDialogFacade implementation
    override fun showLoggedInOnAnotherDeviceDialog(presenter: Presenter, supportEmail: String): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        // Negative and neutral buttons are null, so only the positive button gets text.
        // supportEmail is passed to the resolver together with the body key.
        val parameterBundle = BasicDialogParameterBundle(
            dialogId             = LoggedInOnAnotherDeviceDialogFacade.DIALOG_ID_LOGGED_IN_ON_ANOTHER_DEVICE,
            canDismiss           = true,
            title                = stringResolver["DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_TITLE"],
            text                 = stringResolver["DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_TEXT", supportEmail],
            positiveButtonText   = stringResolver["DIALOG_LOGGED_IN_ON_ANOTHER_DEVICE_POSITIVE_BUTTON"],
            negativeButtonText   = null,
            neutralButtonText    = null)

        // A new listener is made on each call, so dialogs share no listener state. The shown
        // dialog is returned to the caller.
        return basicDialogFactory.createDialogAndShow(
            presenter.screen,
            BasicDialogActionListener(),
            parameterBundle)
    }
    //endregion
}
