/*
 * Declares how to show a dialog that asks the user to confirm resetting the selected input type,
 * and the dialog id that this dialog carries.
 */
package health.mentalis.shared.dialogs.contentblock

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface ConfirmResetSelectedInputTypeDialogFacade {
    fun showConfirmResetSelectedInputTypeDialog(
        screen: Screen,
        onConfirmReset: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // The implementation passes this as the dialog id in the bundle it builds.
        const val DIALOG_ID_CONFIRM_RESET_SELECTED_INPUT_TYPE =
            "DIALOG_ID_CONFIRM_RESET_SELECTED_INPUT_TYPE"
    }
}
