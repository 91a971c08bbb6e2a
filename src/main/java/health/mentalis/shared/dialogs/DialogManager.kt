/*
 * Reports whether the dialog with the given id is open on a screen.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen

interface DialogManager {
    fun isDialogOpen(screen: Screen, dialogId: String): Boolean
}
