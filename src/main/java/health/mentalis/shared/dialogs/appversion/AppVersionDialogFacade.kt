package health.mentalis.shared.dialogs.appversion

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * Dialogs telling the user that the installed app version is outdated.
 */
interface AppVersionDialogFacade {

    /**
     * Shows the dialog for an update that must be installed: it cannot be dismissed, the positive
     * button opens the app store and the negative button closes the application.
     */
    fun showAppVersionUpdateEnforcedDialog(
        screen: Screen
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>?

    /**
     * Shows the dialog for a suggested update: the positive button opens the app store, the
     * negative button only closes the dialog.
     */
    fun showAppVersionUpdateSuggestedDialog(
        screen: Screen
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>?

    companion object {
        // Used as the parameter bundle ids of the dialogs built in the implementation.
        const val DIALOG_ID_APP_VERSION_UPDATE_ENFORCED = "DIALOG_ID_APP_VERSION_UPDATE_ENFORCED"
        const val DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED = "DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED"
    }
}
