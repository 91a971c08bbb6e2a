package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.util.date.LocalTime

/**
 * Listener for the view of the favorite reminder dialog.
 */
open class FavoriteReminderDialogActionListener : DialogActionListener() {

    /**
     * Called when the reminder is saved; closes the dialog.
     */
    open fun onSaveClicked(
        dialog: Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>,
        reminderTime: LocalTime,
        reminderRepeatWeekly: Boolean,
        reminderActiveOnMonday: Boolean,
        reminderActiveOnTuesday: Boolean,
        reminderActiveOnWednesday: Boolean,
        reminderActiveOnThursday: Boolean,
        reminderActiveOnFriday: Boolean,
        reminderActiveOnSaturday: Boolean,
        reminderActiveOnSunday: Boolean

    ) {
        // The base implementation only closes the dialog. Overrides must call super after their
        // own work, or the dialog stays open.
        dialog.close()
    }

    /**
     * Called when the reminder is deleted; closes the dialog.
     */
    open fun onDeleteClicked(
        dialog: Dialog<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>
    ) {
        // The same applies here: overrides call super last so the dialog closes after the delete
        // has been handled.
        dialog.close()
    }

}
