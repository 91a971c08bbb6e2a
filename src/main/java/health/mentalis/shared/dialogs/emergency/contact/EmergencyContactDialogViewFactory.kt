/*
 * Types the generic view factory for emergency contact dialogs; the emergency contact dialog
 * factory resolves it.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.dialogs.DialogViewFactory

interface EmergencyContactDialogViewFactory : DialogViewFactory<
        EmergencyContactDialogActionListener,
        EmergencyContactDialogParameterBundle
        >
