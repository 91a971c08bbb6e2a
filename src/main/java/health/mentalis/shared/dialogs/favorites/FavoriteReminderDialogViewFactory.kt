package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.dialogs.DialogViewFactory

/**
 * Factory that creates [FavoriteReminderDialogView] implementations.
 */
interface FavoriteReminderDialogViewFactory :
    DialogViewFactory<
            FavoriteReminderDialogActionListener,
            FavoriteReminderDialogParameterBundle
            >
