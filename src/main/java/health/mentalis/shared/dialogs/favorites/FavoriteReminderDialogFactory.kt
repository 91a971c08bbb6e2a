/*
 * Supplies the favorite reminder view factory to the shared dialog factory base, which builds
 * reminder dialogs from a listener and a parameter bundle.
 */
package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.dialogs.AbstractDialogFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Factory that creates [health.mentalis.shared.dialogs.Dialog]s.
 */
class FavoriteReminderDialogFactory(serviceLocator: ServiceLocator) :
    AbstractDialogFactory<
            FavoriteReminderDialogViewFactory,
            FavoriteReminderDialogActionListener,
            FavoriteReminderDialogParameterBundle
            >(serviceLocator) {

    // Resolved from the service locator given to the constructor.
    override val dialogViewFactory: FavoriteReminderDialogViewFactory by serviceLocator.get()

}
