/*
 * Contract for opening the craving-rating dialog for a screen and presenter, returning the shown
 * dialog typed by its listener and bundle.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.manager.abstinence.AbstinenceDialogData

interface AbstinenceCravingDialogFacade {
    fun showAbstinenceCravingDialog(
        screen: Screen,
        presenter: Presenter,
        isFirstTime: Boolean,
        data: AbstinenceDialogData
    ): Dialog<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>

    companion object {
        // Identifier the implementation places in the dialog's parameter bundle.
        const val DIALOG_ID_ABSTINENCE_CRAVING = "DIALOG_ID_ABSTINENCE_CRAVING"
    }
}
