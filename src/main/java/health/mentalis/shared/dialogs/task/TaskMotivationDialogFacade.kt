package health.mentalis.shared.dialogs.task

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.model.database.appcontent.Competence

/**
 * Dialog presenting task motivation.
 *
 */
interface TaskMotivationDialogFacade {

    /**
     * Displays the dialog, presenting task motivation
     * @param screen        screen used to run the dialog
     * @param competence  competence to which the task is assigned
     * @param continueFunction  function executed when the continue button is clicked
     * @return instantiated dialog
     */
    fun showTaskMotivationDialog(
        screen: Screen,
        competence: Competence,
        continueFunction: () -> Unit
    ): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>

    companion object {
        // The implementation uses this id for the motivation dialog bundle. The competence's name
        // is inserted into the dialog text, and continueFunction runs only from the continue
        // button.
        const val DIALOG_ID_TASK_MOTIVATION = "DIALOG_ID_TASK_MOTIVATION"
    }

}
