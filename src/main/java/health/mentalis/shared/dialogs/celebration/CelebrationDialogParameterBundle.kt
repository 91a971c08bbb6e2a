/*
 * Parameters for a celebration dialog: the base keeps id, dismissibility and title, and this class
 * adds required body text plus an optional avatar and continue button label.
 */
package health.mentalis.shared.dialogs.celebration

import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.model.Avatar

class CelebrationDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val text: String,
    val avatar: Avatar?,
    val continueButtonText: String?
) : DialogParameterBundle(
        dialogId = dialogId,
        canDismiss = canDismiss,
        title = title
    )
