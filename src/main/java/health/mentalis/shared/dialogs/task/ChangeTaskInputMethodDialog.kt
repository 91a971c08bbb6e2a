package health.mentalis.shared.dialogs.task

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * Defines a dialog, which is used when user is about to change the input method of the task.
 *
 */
interface ChangeTaskInputMethodDialog {

    /**
     * Displays the dialog when user is about to change the input method of the task.
     * @param screen        screen used to run the dialog
     * @param continueFunction  function which should be executed, when user confirms the action
     * @return instantiated dialog
     */
    fun showChangeTaskInputMethodDialog(
        screen: Screen,
        continueFunction: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    /**
     * The implementation passes this id as the first argument of the parameter bundle. It
     * identifies the dialog shown before the task's input method changes.
     */
    companion object {
        const val DIALOG_ID_CHANGE_TASK_INPUT_METHOD = "DIALOG_ID_CHANGE_TASK_INPUT_METHOD"
    }

}
