/*
 * Declares the three actions a logout dialog listener must handle: starting an upload, cancelling
 * it, and logging out. Each one receives the dialog it came from.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

abstract class LogoutDialogActionListener: DialogActionListener() {
    abstract fun startUpload(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>)
    abstract fun logout(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>)
    abstract fun cancelUpload(dialog: Dialog<LogoutDialogActionListener, LogoutDialogParameterBundle>)
}
