/*
 * Builds and shows the auth-access error dialog. Title and button label come from StringResolver
 * keys, and the caller's message becomes the body text. BasicDialogFactory creates and shows the
 * dialog on the given screen, with a listener whose positive action closes the application from
 * the dialog's screen.
 */
package health.mentalis.shared.dialogs.auth

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AuthAccessDialogFacadeImpl(serviceLocator: ServiceLocator) : AuthAccessDialogFacade {

    /**
     * Each dependency is obtained through the service locator's delegate rather than passed in.
     */
    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val applicationUtil by serviceLocator.get<ApplicationUtil>()
    private val stringResolver by serviceLocator.get<StringResolver>()

    override fun showAuthAccessErrorDialog(
        screen: Screen,
        message: String
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        // The listener is an inner class so it can reach this facade's applicationUtil.
        val actionListener = AuthAccessErrorActionListener()
        // canDismiss is false, and the negative and neutral texts are null, so only the positive
        // button gets a label.
        val bundle = BasicDialogParameterBundle(
            dialogId = AuthAccessDialogFacade.DIALOG_ID_AUTH_ACCESS,
            canDismiss = false,
            title = stringResolver.get("DIALOG_AUTH_ACCESS_ERROR_TITLE"),
            text = message,
            positiveButtonText = stringResolver.get("DIALOG_AUTH_ACCESS_POSITIVE_BUTTON"),
            negativeButtonText = null,
            neutralButtonText = null
        )
        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }

    /**
     * Overrides only the positive action. Negative and neutral keep the base behaviour of closing
     * the dialog.
     */
    inner class AuthAccessErrorActionListener: BasicDialogActionListener() {
        override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
            // The screen is taken from the dialog itself, so the listener needs no reference to
            // the caller's screen.
            applicationUtil.closeApplication(dialog.screen)
        }
    }

}
