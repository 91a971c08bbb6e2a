package health.mentalis.shared.dialogs.task

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * Dialog offering skip of task.
 *
 */
interface SkipTaskDialogFacade {

    /**
     * Displays the dialog
     * @param screen             screen used to run the dialog
     * @param onSkipCallback     callback executed when the dialog positive button is pressed
     * @param onDismissCallback  callback executed when the dialog is dismissed
     * @return instantiated dialog
     */
    fun showSkipTaskDialog(
        screen: Screen,
        onSkipCallback: () -> Unit,
        onDismissCallback: (() -> Unit)?
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // The implementation places this id in the skip dialog's parameter bundle.
        // onDismissCallback may be null, and then dismissal runs only the base handling.
        const val DIALOG_ID_SKIP_TASK = "DIALOG_ID_SKIP_TASK"
    }

}
