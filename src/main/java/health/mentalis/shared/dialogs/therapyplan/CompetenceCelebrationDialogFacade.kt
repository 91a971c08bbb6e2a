/*
 * Declares how a celebration dialog for a reached competence is shown: callers pass the screen,
 * the competence and a callback, and get the shown dialog back.
 */
package health.mentalis.shared.dialogs.therapyplan

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.model.database.appcontent.Competence

interface CompetenceCelebrationDialogFacade {

    companion object {
        /**
         * The implementation puts this identifier into the dialog's parameter bundle.
         */
        const val DIALOG_ID_COMPETENCE_CELEBRATION = "DIALOG_ID_COMPETENCE_CELEBRATION"
    }

    fun showCompetenceCelebrationDialog(
        screen: Screen,
        competence: Competence,
        callback: (Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) -> Unit
    ): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>
}
