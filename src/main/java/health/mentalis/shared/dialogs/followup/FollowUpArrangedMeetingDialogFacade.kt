/*
 * Declares how to show the basic dialog about an arranged follow-up meeting, along with the
 * identifier string that goes into its bundle.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface FollowUpArrangedMeetingDialogFacade {

    fun showFollowUpArrangedMeetingDialog(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Used as this dialog's dialogId.
        const val DIALOG_ID_FOLLOW_UP_ARRANGED_MEETING = "DIALOG_ID_FOLLOW_UP_ARRANGED_MEETING"
    }
}
