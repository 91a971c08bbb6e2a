package health.mentalis.android.dialogs

import android.content.Context

import health.mentalis.android.components.asContext
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.dialogs.DialogView
import health.mentalis.shared.dialogs.DialogViewFactory

/**
 * This class implements [DialogViewFactory]. It offers the method [doCreateDialogView] in order
 * to create a dialog view and only required to set the parameter object on it. Additionally, it
 * calls some methods of the [DialogView]. This factory is responsible to access the android
 * Context object.
 */
@Suppress("ABSTRACT_TYPE_WITH_GENERICS")
abstract class AbstractDialogViewFactory<
    ActionListener : DialogActionListener,
    ParameterBundle : DialogParameterBundle
    > : DialogViewFactory<ActionListener, ParameterBundle> {

    /**
     * This method sets up the dialog view properties and returns the newly created dialog view.
     * This method is not supposed to be overridden.
     */
    final override fun createDialogView(
        dialog: Dialog<ActionListener, ParameterBundle>,
        actionListener: ActionListener,
        parameterBundle: ParameterBundle
    ): DialogView<ActionListener, ParameterBundle> {
        // The context comes from the dialog's screen, so subclasses only build the view and never
        // have to find a context themselves.
        val dialogView = doCreateDialogView(dialog.screen.asContext())
        // setup runs before the view is returned, so its lateinit fields are filled before any
        // caller can touch them. initialize is not called here. Because this method is final, a
        // subclass cannot skip this step.
        dialogView.setup(dialog, actionListener, parameterBundle)
        return dialogView
    }

    /**
     * This method has to create the specific dialog view for the Dialog that builds that instance.
     */
    protected abstract fun doCreateDialogView(
        context: Context
    ): AbstractDialogView<ActionListener, ParameterBundle>
}
