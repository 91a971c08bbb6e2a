/*
 * Adds the list of rating labels to the common dialog parameters of id, dismissibility and title.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.dialogs.DialogParameterBundle

class AbstinenceCravingDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val ratingOptions: List<String>
) : DialogParameterBundle(dialogId, canDismiss, title)
