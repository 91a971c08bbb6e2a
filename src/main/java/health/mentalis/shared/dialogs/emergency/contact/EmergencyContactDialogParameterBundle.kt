/*
 * Carries the edit flag and the optional prefilled values in addition to the common id, dismiss
 * flag and title.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.dialogs.DialogParameterBundle

class EmergencyContactDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val editMode: Boolean,
    val name: String?,
    val phoneNumber: String?
) : DialogParameterBundle(dialogId, canDismiss, title)
