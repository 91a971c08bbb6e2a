/*
 * Logout dialog parameters: only id, dismissibility and title, all passed straight to the base
 * bundle.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.dialogs.DialogParameterBundle

class LogoutDialogParameterBundle(
    dialogId: String,
    canDismiss: Boolean,
    title: String)
    : DialogParameterBundle(dialogId, canDismiss, title)
