/*
 * Shows a confirmation dialog before a task's input method is changed, and runs the caller's
 * continuation only when the user confirms. Each call builds a new listener and a bundle of
 * localized texts. It then hands both to the factory, which creates and shows the dialog and
 * returns it to the caller.
 */
package health.mentalis.shared.dialogs.task

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class ChangeTaskInputMethodDialogImpl(serviceLocator: ServiceLocator) :
    ChangeTaskInputMethodDialog {

    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()


    override fun showChangeTaskInputMethodDialog(
        screen: Screen,
        continueFunction: () -> Unit
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {

        // Only the positive action is overridden, so continueFunction is captured just here.
        // Declining or dismissing goes through the base listener's handlers alone and never
        // reaches the continuation.
        val actionListener = object : BasicDialogActionListener() {
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                // The base handling runs first, so continueFunction starts only after it has
                // finished.
                super.onPositiveAction(dialog)
                continueFunction()
            }
        }

        // The first two arguments are the fixed dialog id and flag; the four resolved keys fill
        // the title, text and both button labels, and the last slot stays null.
        val bundle = BasicDialogParameterBundle(
            ChangeTaskInputMethodDialog.DIALOG_ID_CHANGE_TASK_INPUT_METHOD,
            true,
            stringResolver["DIALOG_CHANGE_TASK_INPUT_METHOD_TITLE"],
            stringResolver["DIALOG_CHANGE_TASK_INPUT_METHOD_TEXT"],
            stringResolver["DIALOG_CHANGE_TASK_INPUT_METHOD_POSITIVE_BUTTON"],
            stringResolver["DIALOG_CHANGE_TASK_INPUT_METHOD_NEGATIVE_BUTTON"],
            null
        )

        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)

    }

}
