/*
 * Builds and shows the reset confirmation dialog by pairing an anonymous listener with a parameter
 * bundle and handing both to the basic dialog factory, which shows the dialog and returns it. Both
 * the factory and the string resolver come from the service locator through property delegation.
 * The title and button strings are looked up by key each time a dialog is shown.
 */
package health.mentalis.shared.dialogs.contentblock

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ConfirmResetSelectedInputTypeDialogFacadeImpl(
    serviceLocator: ServiceLocator
) : ConfirmResetSelectedInputTypeDialogFacade {

    private val basicDialogFactory: BasicDialogFactory
            by serviceLocator.get(BasicDialogFactory::class)
    private val stringResolver: StringResolver
            by serviceLocator.get(StringResolver::class)

    override fun showConfirmResetSelectedInputTypeDialog(
        screen: Screen,
        onConfirmReset: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        // Only the negative action is overridden, so the positive action keeps whatever the base
        // listener does and never calls the caller's callback.
        val actionListener = object : BasicDialogActionListener() {
            override fun onNegativeAction(
                dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>
            ) {
                // The base handling runs first, and then the reset callback runs.
                super.onNegativeAction(dialog)
                onConfirmReset()
            }
        }
        // Body text and neutral button text are null, so the bundle carries only a title and two
        // button labels.
        val bundle = BasicDialogParameterBundle(
            ConfirmResetSelectedInputTypeDialogFacade.DIALOG_ID_CONFIRM_RESET_SELECTED_INPUT_TYPE,
            canDismiss = true,
            title = stringResolver.get("DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_TITLE"),
            text = null,
            positiveButtonText = stringResolver.get(
                "DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_POSITIVE_BUTTON"
            ),
            negativeButtonText = stringResolver.get(
                "DIALOG_CONFIRM_RESET_SELECTED_INPUT_TYPE_NEGATIVE_BUTTON"
            ),
            neutralButtonText = null
        )
        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
}
