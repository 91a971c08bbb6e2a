/*
 * Declares how to show the celebration dialog that marks an appropriate follow-up measure as
 * started, along with the identifier string its parameter bundle carries.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle

interface FollowUpAppropriateMeasureStartedDialogFacade {

    fun showFollowUpAppropriateMeasureStartedDialog(screen: Screen): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>

    companion object {
        // Passed as dialogId when the bundle is built, so this dialog can be told apart from
        // others.
        const val DIALOG_ID_FOLLOW_UP_APPROPRIATE_MEASURE_STARTED = "DIALOG_ID_FOLLOW_UP_APPROPRIATE_MEASURE_STARTED"
    }
}
