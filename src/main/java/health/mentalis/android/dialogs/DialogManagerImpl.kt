/*
 * Reports whether a dialog is open by finding the fragment tagged with dialogId on the screen's
 * activity and asking its shared dialog.
 */
package health.mentalis.android.dialogs

import health.mentalis.android.components.asActivity
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.DialogManager

class DialogManagerImpl : DialogManager {
    override fun isDialogOpen(screen: Screen, dialogId: String): Boolean {
        val fragment = screen.asActivity().supportFragmentManager.findFragmentByTag(dialogId)
        return when {
            fragment == null -> false
            // A fragment under that tag that is not a DialogFragment counts as not open.
            fragment is DialogFragment<*, *> -> fragment.sharedDialog.isOpen()
            else -> false
        }
    }
}
