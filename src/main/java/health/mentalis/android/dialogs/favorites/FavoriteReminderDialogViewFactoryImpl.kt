/*
 * Creates the favorite-reminder dialog view for the shared dialog code through the
 * doCreateDialogView hook of AbstractDialogViewFactory.
 */
package health.mentalis.android.dialogs.favorites

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogActionListener
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogParameterBundle
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogViewFactory

class FavoriteReminderDialogViewFactoryImpl(): AbstractDialogViewFactory<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>(), FavoriteReminderDialogViewFactory {

    override fun doCreateDialogView(context: Context): AbstractDialogView<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle> {
        // Goes through the AndroidAnnotations build entry for the @EViewGroup view, which binds
        // its layout and @Click handlers; calling the plain constructor would skip that wiring.
        return FavoriteReminderDialogViewImpl_.build(context)
    }

}
