/*
 * Shows the remove-training confirmation. showRemoveTrainingDialog wraps onConfirm in a listener,
 * fills a parameter bundle with localized texts, and passes both to the basic dialog factory,
 * which creates the dialog and shows it on the given screen. The factory and the string resolver
 * come from the service locator.
 */
package health.mentalis.shared.dialogs.algorithm

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Builds the remove-training dialog as a basic dialog with one positive button.
 */
class RemoveTrainingDialogFacadeImpl(serviceLocator: ServiceLocator) : RemoveTrainingDialogFacade {

    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()

    override fun showRemoveTrainingDialog(
        screen: Screen,
        onConfirm: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        val actionListener = object : BasicDialogActionListener() {
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                // super runs before onConfirm, so the base positive handling still happens.
                // onConfirm is called only from this override.
                super.onPositiveAction(dialog)
                onConfirm()
            }
        }

        // The negative and neutral texts are null, so only the positive button is configured.
        // canDismiss is true, and closing the dialog any other way skips onConfirm.
        val bundle = BasicDialogParameterBundle(
            dialogId = RemoveTrainingDialogFacade.DIALOG_ID_REMOVE_TRAINING,
            canDismiss = true,
            title = stringResolver.get("DIALOG_REMOVE_TRAINING_TITLE"),
            text = stringResolver.get("DIALOG_REMOVE_TRAINING_TEXT"),
            positiveButtonText = stringResolver.get("DIALOG_REMOVE_TRAINING_POSITIVE_BUTTON"),
            negativeButtonText = null,
            neutralButtonText = null
        )

        // The texts are looked up again on each call, so the resolver's current strings are used
        // every time the dialog is shown.
        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
}
