/*
 * Base parameters for every dialog: an id, whether it can be dismissed, and an optional title.
 */
package health.mentalis.shared.dialogs

open class DialogParameterBundle(
    val dialogId: String,
    val canDismiss: Boolean,
    val title: String?
)
