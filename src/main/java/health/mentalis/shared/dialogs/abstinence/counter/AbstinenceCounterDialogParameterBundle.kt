/*
 * Carries the dialog's inputs: the shared id, dismiss flag and title, plus description, today flag
 * and days since the latest entry.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.dialogs.DialogParameterBundle

class AbstinenceCounterDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val description: String?,
    val isAbstinenceTodayDialog: Boolean,
    val daysPassedSinceLatestAbstinenceCounterEntry: Int?
) : DialogParameterBundle(dialogId, canDismiss, title)
