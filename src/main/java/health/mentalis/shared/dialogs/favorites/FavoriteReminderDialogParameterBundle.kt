package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.dialogs.DialogParameterBundle

/**
 * A container for all the parameters required by the favorite reminder dialog.
 *
 * @param hour The hour at which the notification should be sent
 * @param minute The minute at which the notification should be sent
 */
class FavoriteReminderDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String,
    val hour: Int,
    val minute: Int,
    val activeOnMonday: Boolean,
    val activeOnTuesday: Boolean,
    val activeOnWednesday: Boolean,
    val activeOnThursday: Boolean,
    val activeOnFriday: Boolean,
    val activeOnSaturday: Boolean,
    val activeOnSunday: Boolean,
    val repeatWeekly: Boolean
) : DialogParameterBundle(dialogId, canDismiss, title)
