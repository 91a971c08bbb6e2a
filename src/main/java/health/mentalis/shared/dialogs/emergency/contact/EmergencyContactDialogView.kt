/*
 * Binds the generic dialog view to the emergency contact listener and bundle types.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.dialogs.DialogView

interface EmergencyContactDialogView : DialogView<
        EmergencyContactDialogActionListener,
        EmergencyContactDialogParameterBundle
        >
