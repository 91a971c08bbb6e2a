/*
 * Turns a service locator into a new Android favorite reminder dialog view factory, used as a
 * plain function object.
 */
package health.mentalis.android

import health.mentalis.android.dialogs.favorites.FavoriteReminderDialogViewFactoryImpl
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object FavoriteReminderDialogViewFactoryProvider : (ServiceLocator) -> FavoriteReminderDialogViewFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): FavoriteReminderDialogViewFactory = FavoriteReminderDialogViewFactoryImpl()
}
