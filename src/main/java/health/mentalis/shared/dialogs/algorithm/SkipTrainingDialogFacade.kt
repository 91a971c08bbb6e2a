package health.mentalis.shared.dialogs.algorithm

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

/**
 * Dialog asking to put the active training back and suggest it again later.
 */
interface SkipTrainingDialogFacade {

    /**
     * Shows the dialog right away and returns it. Only the positive button runs onConfirm; dismissing the dialog keeps the training active.
     */
    fun showSkipTrainingDialog(
        screen: Screen,
        onConfirm: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Used as the parameter bundle id of the dialog built in the implementation.
        const val DIALOG_ID_SKIP_TRAINING = "DIALOG_ID_SKIP_TRAINING"
    }
}
