package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog

/**
 * In the implementation, logoutCallback runs when the user confirms, before the logout itself
 * starts in the background.
 */
interface LogoutDialogFacade {

    /**
     * Show a dialog asking the user to log out.
     *
     * @param presenter The presenter to use to show the dialog on.
     */
    fun showLogoutDialog(presenter: Presenter, logoutCallback: () -> Unit): Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>

    companion object {
        const val DIALOG_ID_LOGOUT = "DIALOG_ID_LOGOUT"
    }
}
