package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.model.database.Favorite

/**
 * This facade can be used from everywhere in the app without knowing the details of the
 * involved sub processes, e.g. which components must be linked.
 */
interface FavoriteReminderDialogFacade {

    /**
     * Shows a dialog for setting a favorite reminder
     */
    fun showFavoriteReminderDialog(
        screen: Screen,
        favorite: Favorite,
        onSave: () -> Unit,
        onDelete: () -> Unit
    ): Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>

    companion object {
        // Passed as the dialogId of the parameter bundle. Keep it distinct from other dialog IDs.
        const val DIALOG_ID_FAVORITE_REMINDER = "DIALOG_ID_FAVORITE_REMINDER"
    }

}
