/*
 * Declares how the abstinence counter dialog is opened and returns the shown dialog, typed to its
 * listener and parameter bundle, along with the id that the implementation puts into that bundle.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.manager.abstinence.AbstinenceDialogData

interface AbstinenceCounterDialogFacade {

    companion object {
        const val DIALOG_ID_ABSTINENCE_COUNTER = "DIALOG_ID_ABSTINENCE_COUNTER"
    }

    fun showAbstinenceCounterDialog(
        screen: Screen,
        presenter: Presenter,
        isFirstTime: Boolean,
        isAbstinenceTodayDialog: Boolean,
        data: AbstinenceDialogData
    ): Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>

}
