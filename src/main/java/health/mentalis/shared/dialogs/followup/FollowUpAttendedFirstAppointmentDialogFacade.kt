/*
 * Declares how to show the celebration dialog about attending the first follow-up appointment,
 * along with the identifier string carried in its bundle.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle

interface FollowUpAttendedFirstAppointmentDialogFacade {

    fun showFollowUpAttendedFirstAppointmentDialog(screen: Screen): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>

    companion object {
        // Passed as dialogId when the bundle is built.
        const val DIALOG_ID_FOLLOW_UP_ATTENDED_FIRST_APPOINTMENT = "DIALOG_ID_FOLLOW_UP_ATTENDED_FIRST_APPOINTMENT"
    }
}
