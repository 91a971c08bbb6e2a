/*
 * Defines the listener a contact dialog reports to, adding a confirm callback that passes back the
 * entered name and phone number.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

abstract class EmergencyContactDialogActionListener : DialogActionListener() {

    abstract fun onConfirmClicked(
        dialog: Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>,
        name: String,
        phoneNumber: String
    )
}
