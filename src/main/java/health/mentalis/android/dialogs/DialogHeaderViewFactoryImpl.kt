/*
 * Creates a dialog header view on the context of the dialog's screen and gives it the dialog,
 * action listener and parameter bundle before returning it.
 */
package health.mentalis.android.dialogs

import health.mentalis.android.components.asContext
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogHeaderView
import health.mentalis.shared.dialogs.DialogHeaderViewFactory
import health.mentalis.shared.dialogs.DialogParameterBundle

/**
 * Android implementation of [DialogHeaderViewFactory].
 */
class DialogHeaderViewFactoryImpl : DialogHeaderViewFactory {

    override fun createDialogHeaderView(
        dialog: Dialog<DialogActionListener, DialogParameterBundle>,
        actionListener: DialogActionListener,
        parameterBundle: DialogParameterBundle
    ): DialogHeaderView {
        return DialogHeaderViewImpl(context = dialog.screen.asContext())
            .apply {
                // Inside apply, setup runs before the view is returned, so callers always receive
                // a header that is already set up, as AbstractDialogViewFactory does for dialog
                // views.
                setup(dialog, actionListener, parameterBundle)
            }
    }

}
