/*
 * Declares how callers show the blocking auth-access error as a basic dialog and get the shown
 * dialog back.
 */
package health.mentalis.shared.dialogs.auth

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface AuthAccessDialogFacade {

    fun showAuthAccessErrorDialog(
        screen: Screen,
        message: String
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        // Dialog id put into the bundle so this dialog can be told apart from others.
        const val DIALOG_ID_AUTH_ACCESS = "DIALOG_ID_AUTH_ACCESS"
    }
}
