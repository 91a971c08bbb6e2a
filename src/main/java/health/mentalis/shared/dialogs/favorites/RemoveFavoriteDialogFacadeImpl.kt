/*
 * Shows a confirmation dialog for removing a favorite, using the shared basic dialog rather than a
 * dedicated view. The message gains an extra text when a reminder is active. The caller's callback
 * is referenced only in the positive-action override, so it runs only when the user confirms.
 */
package health.mentalis.shared.dialogs.favorites

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This facade can be used from everywhere in the app without knowing the details of the
 * involved sub processes, e.g. which components must be linked.
 */
class RemoveFavoriteDialogFacadeImpl(
    serviceLocator: ServiceLocator
) : RemoveFavoriteDialogFacade {

    private val basicDialogFactory: BasicDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    /**
     * Shows a dialog for confirmation of removing a favorite
     */
    override fun showRemoveFavoriteDialog(
        screen: Screen,
        isReminderNotificationActive: Boolean,
        callback: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        val listener = object : BasicDialogActionListener() {
            override fun onPositiveAction(
                dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>
            ) {
                // The removal callback runs before the inherited positive-action handling.
                callback()
                super.onPositiveAction(dialog)
            }
        }
        // The two resolved strings are joined with no separator, so any spacing between them must
        // come from the strings themselves. With no active reminder, the base text is used alone.
        val removeFavoriteDialogText = stringResolver.get("DIALOG_REMOVE_FAVORITE_TEXT").let {
            if (isReminderNotificationActive) {
                it + stringResolver.get("DIALOG_REMOVE_FAVORITE_REMINDER_SET_TEXT")
            } else {
                it
            }
        }
        // The dialog is dismissable and has a title, a message and a positive button label, while
        // the last two arguments are left null.
        val parameterBundle = BasicDialogParameterBundle(
            RemoveFavoriteDialogFacade.DIALOG_ID_REMOVE_FAVORITE,
            true,
            stringResolver.get("DIALOG_REMOVE_FAVORITE_TITLE"),
            removeFavoriteDialogText,
            stringResolver.get("DIALOG_REMOVE_FAVORITE_POSITIVE_BUTTON"),
            null,
            null
        )
        return basicDialogFactory.createDialogAndShow(
            screen, listener, parameterBundle
        )
    }

}
