/*
 * Declares how a celebration dialog for a finished training is shown: callers pass the screen, the
 * training and a callback, and get the shown dialog back.
 */
package health.mentalis.shared.dialogs.therapyplan

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.model.database.appcontent.Training

interface TrainingCelebrationDialogFacade {

    companion object {
        /**
         * The implementation puts this identifier into the dialog's parameter bundle.
         */
        const val DIALOG_ID_TRAINING_CELEBRATION = "DIALOG_ID_TRAINING_CELEBRATION"
    }

    fun showTrainingCelebrationDialog(
        screen: Screen,
        training: Training,
        callback: (Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) -> Unit
    ): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>
}
