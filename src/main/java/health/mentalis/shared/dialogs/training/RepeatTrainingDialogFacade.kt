/*
 * Declares how a confirm dialog about repeating a training is shown, taking a screen and a confirm
 * callback and returning the dialog that was shown.
 */
package health.mentalis.shared.dialogs.training

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface RepeatTrainingDialogFacade {

    fun showRepeatTrainingDialog(
        screen: Screen,
        onConfirmClicked: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Used by the implementation as the dialog id in the parameter bundle.
        const val DIALOG_ID_REPEAT_TRAINING = "DIALOG_ID_REPEAT_TRAINING"
    }
}
