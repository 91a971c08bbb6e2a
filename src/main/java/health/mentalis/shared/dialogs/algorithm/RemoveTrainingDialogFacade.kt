package health.mentalis.shared.dialogs.algorithm

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * Dialog asking to remove the active training from the therapy plan for good.
 */
interface RemoveTrainingDialogFacade {

    /**
     * Shows the dialog right away and returns it. Only the positive button runs onConfirm; dismissing the dialog leaves the training in place.
     */
    fun showRemoveTrainingDialog(
        screen: Screen,
        onConfirm: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Used as the parameter bundle id of the dialog built in the implementation.
        const val DIALOG_ID_REMOVE_TRAINING = "DIALOG_ID_REMOVE_TRAINING"
    }
}
