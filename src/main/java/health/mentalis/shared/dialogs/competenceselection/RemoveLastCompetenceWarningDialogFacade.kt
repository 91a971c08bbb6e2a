/*
 * Declares how callers show a warning about removing the last competence and get the shown basic
 * dialog back.
 */
package health.mentalis.shared.dialogs.competenceselection

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface RemoveLastCompetenceWarningDialogFacade {

    fun showRemoveLastCompetenceWarningDialog(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Dialog id set in the bundle to tell this warning apart from other dialogs.
        const val DIALOG_ID_REMOVE_LAST_COMPETENCE_WARNING = "DIALOG_ID_REMOVE_LAST_COMPETENCE_WARNING"
    }

}
