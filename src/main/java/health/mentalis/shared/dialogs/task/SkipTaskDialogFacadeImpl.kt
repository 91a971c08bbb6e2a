/*
 * Offers to skip a task in a dialog with only a positive button, calling one callback when the
 * user skips and an optional one when the dialog is dismissed. Each call builds a listener around
 * the two callbacks and a bundle of localized strings. The factory then creates, shows and returns
 * the dialog.
 */
package health.mentalis.shared.dialogs.task

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class SkipTaskDialogFacadeImpl(serviceLocator: ServiceLocator) : SkipTaskDialogFacade {

    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()

    override fun showSkipTaskDialog(
        screen: Screen,
        onSkipCallback: () -> Unit,
        onDismissCallback: (() -> Unit)?
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        val actionListener = object : BasicDialogActionListener() {
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                // The base handling runs before onSkipCallback, so the skip callback sees the
                // dialog after that handling.
                super.onPositiveAction(dialog)
                onSkipCallback()
            }

            // Dismissal arrives with the generic listener and bundle types rather than the basic
            // ones. When onDismissCallback is null, only the base handling runs.
            override fun onDismiss(dialog: Dialog<DialogActionListener, DialogParameterBundle>) {
                super.onDismiss(dialog)
                onDismissCallback?.invoke()
            }
        }

        // Unlike the input-method dialog, the negative-button slot and the last slot are both
        // null, so the dialog is given no decline label.
        val bundle = BasicDialogParameterBundle(
            SkipTaskDialogFacade.DIALOG_ID_SKIP_TASK,
            true,
            stringResolver["DIALOG_SKIP_TASK_TITLE"],
            stringResolver["DIALOG_SKIP_TASK_TEXT"],
            stringResolver["DIALOG_SKIP_TASK_POSITIVE_BUTTON"],
            null,
            null
        )

        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
}
