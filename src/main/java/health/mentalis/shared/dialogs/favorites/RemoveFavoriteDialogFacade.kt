package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * This facade can be used from everywhere in the app without knowing the details of the
 * involved sub processes, e.g. which components must be linked.
 */
interface RemoveFavoriteDialogFacade {

    /**
     * Shows a dialog for confirmation of removing a favorite
     */
    fun showRemoveFavoriteDialog(
        screen: Screen,
        isReminderNotificationActive: Boolean,
        callback: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Used as the dialogId of the basic dialog bundle. It must differ from the favorite
        // reminder dialog's ID.
        const val DIALOG_ID_REMOVE_FAVORITE = "DIALOG_ID_REMOVE_FAVORITE"
    }

}
