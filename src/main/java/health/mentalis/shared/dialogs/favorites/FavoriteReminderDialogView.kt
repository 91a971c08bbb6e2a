package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.dialogs.DialogView

/**
 * Interface for the view of the favorite reminder dialog.
 */
interface FavoriteReminderDialogView :
    DialogView<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>
