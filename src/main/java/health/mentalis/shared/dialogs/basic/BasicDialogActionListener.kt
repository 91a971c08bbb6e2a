/*
 * Default button handling for basic dialogs: each of the three actions just closes the dialog, and
 * subclasses can override only the actions that must do more.
 */
package health.mentalis.shared.dialogs.basic

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

open class BasicDialogActionListener : DialogActionListener() {

    open fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
        dialog.close()
    }

    open fun onNegativeAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
        dialog.close()
    }

    open fun onNeutralAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
        dialog.close()
    }

}
