package health.mentalis.shared.dialogs.login

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface LoggedInOnAnotherDeviceDialogFacade {

    /**
     * Show a dialog informing the user that the use has been logged in on another device, which
     * means that the user has been logget out on the current device.
     *
     * @param presenter The presenter to use to show the dialog on.
     */
    fun showLoggedInOnAnotherDeviceDialog(presenter: Presenter, supportEmail: String): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Set as the dialogId of the bundle built by the implementation; the value is the same as
        // the constant's own name.
        const val DIALOG_ID_LOGGED_IN_ON_ANOTHER_DEVICE = "DIALOG_ID_LOGGED_IN_ON_ANOTHER_DEVICE"
    }
}
