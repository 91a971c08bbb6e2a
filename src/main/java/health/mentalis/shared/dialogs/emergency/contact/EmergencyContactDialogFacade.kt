/*
 * Declares how callers open the emergency contact dialog, either as a blank create form or as an
 * edit form filled from an existing contact. In both cases the caller supplies the listener that
 * receives the confirmed values.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.model.database.EmergencyContact

interface EmergencyContactDialogFacade {

    fun showCreateEmergencyContactDialog(
        screen: Screen,
        actionListener: EmergencyContactDialogActionListener
    ): Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>

    fun showEditEmergencyContactDialog(
        screen: Screen,
        emergencyContact: EmergencyContact,
        actionListener: EmergencyContactDialogActionListener
    ): Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>

    /**
     * Each mode passes its own id as the bundle's dialog id.
     */
    companion object {
        const val DIALOG_ID_CREATE_EMERGENCY_CONTACT = "DIALOG_ID_CREATE_EMERGENCY_CONTACT"
        const val DIALOG_ID_EDIT_EMERGENCY_CONTACT = "DIALOG_ID_EDIT_EMERGENCY_CONTACT"
    }
}
