/*
 * Parameters for a basic dialog: the base keeps id, dismissibility and title, and this class adds
 * body text and three button labels, any of which may be null.
 */
package health.mentalis.shared.dialogs.basic

import health.mentalis.shared.dialogs.DialogParameterBundle

class BasicDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val text: String?,
    val positiveButtonText: String?,
    val negativeButtonText: String?,
    val neutralButtonText: String?
) :
    DialogParameterBundle(
        dialogId = dialogId,
        canDismiss = canDismiss,
        title = title
    )
