/*
 * Declares the callback a craving dialog fires when a rating is picked, handing over the dialog,
 * the option index and its label.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

abstract class AbstinenceCravingDialogActionListener : DialogActionListener() {
    // region content view action handling
    abstract fun onRating(dialog: Dialog<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>, index: Int, value: String)
    // endregion
}
