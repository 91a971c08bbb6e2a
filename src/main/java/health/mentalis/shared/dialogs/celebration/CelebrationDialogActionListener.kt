/*
 * Celebration listener with one abstract action, so every subclass must define what the continue
 * click does.
 */
package health.mentalis.shared.dialogs.celebration

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

abstract class CelebrationDialogActionListener : DialogActionListener() {
    abstract fun onContinueClicked(dialog: Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>)
}
