/*
 * Builds and shows the repeat-training dialog through a basic dialog factory, with its texts
 * looked up by key from a string resolver. The caller's callback is wrapped in an action listener
 * that runs it on the positive action. The dialog can be dismissed and has no neutral button.
 */
package health.mentalis.shared.dialogs.training

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

class RepeatTrainingDialogFacadeImpl(serviceLocator: ServiceLocator) :
    RepeatTrainingDialogFacade {

    /**
     * Both dependencies are read through the delegate the service locator returns, each time the
     * property is accessed.
     */
    private val basicDialogFactory by serviceLocator.get(BasicDialogFactory::class)
    private val stringResolver by serviceLocator.get(StringResolver::class)

    /**
     * The texts are resolved on every call, so each dialog shows the strings the resolver returns
     * at that moment.
     */
    override fun showRepeatTrainingDialog(
        screen: Screen,
        onConfirmClicked: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> =
        basicDialogFactory.createDialogAndShow(
            screen = screen,
            actionListener = object : BasicDialogActionListener() {
                override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                    onConfirmClicked()
                    // The callback runs before the base listener's positive handling, so its
                    // effects happen before whatever that handling does.
                    super.onPositiveAction(dialog)
                }
            },
            parameterBundle = BasicDialogParameterBundle(
                dialogId = RepeatTrainingDialogFacade.DIALOG_ID_REPEAT_TRAINING,

                canDismiss = true,
                title = stringResolver.get("DIALOG_REPEAT_TRAINING_TITLE"),
                text = stringResolver.get("DIALOG_REPEAT_TRAINING_TEXT"),

                positiveButtonText = stringResolver.get("DIALOG_REPEAT_TRAINING_POSITIVE_BUTTON"),
                negativeButtonText = stringResolver.get("DIALOG_REPEAT_TRAINING_NEGATIVE_BUTTON"),
                neutralButtonText = null
            )
        )
}
