/*
 * Builds dialogs from three parts: a DialogInstanceFactory and a DialogHeaderViewFactory taken
 * from the service locator, plus a view factory the subclass supplies. Both public methods go
 * through doCreateDialog. It gets an AbstractDialog, gives it closures that build the header and
 * body views, and calls initialize so the views exist before the dialog is returned.
 * createDialogAndShow also marks the dialog open.
 */
package health.mentalis.shared.dialogs

import health.mentalis.shared.components.Screen
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractDialogFactory<DialogViewFactoryType : DialogViewFactory<ActionListenerType, ParameterBundleType>, ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> (
    serviceLocator: ServiceLocator
) : DialogFactory<ActionListenerType, ParameterBundleType> {

    /**
     * Each is read through the delegate that serviceLocator.get returns, not stored as a plain
     * field.
     */
    private val dialogInstanceFactory: DialogInstanceFactory by serviceLocator.get(DialogInstanceFactory::class)
    private val dialogHeaderViewFactory: DialogHeaderViewFactory by serviceLocator.get(DialogHeaderViewFactory::class)
    /**
     * Subclasses supply this. It is read only when the body-view closure below runs, which happens
     * inside initialize, after construction.
     */
    protected abstract val dialogViewFactory: DialogViewFactoryType

    override fun createDialog(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): Dialog<ActionListenerType, ParameterBundleType> {
        return doCreateDialog(screen, actionListener, parameterBundle)
    }

    override fun createDialogAndShow(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): Dialog<ActionListenerType, ParameterBundleType> {
        val dialog = doCreateDialog(screen, actionListener, parameterBundle)

        dialog.open()

        return dialog
    }

    private fun doCreateDialog(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType
    ): Dialog<ActionListenerType, ParameterBundleType> {
        // The header factory takes the base generic types, so the dialog is cast unchecked. Both
        // closures capture actionListener and parameterBundle and pass them along with the dialog.
        @Suppress("UNCHECKED_CAST")
        val createdDialog = dialogInstanceFactory.createDialogInstance(
            screen = screen,
            actionListener = actionListener,
            parameterBundle = parameterBundle,
            createDialogHeaderView = { dialog ->
                dialogHeaderViewFactory.createDialogHeaderView(
                    dialog = dialog as Dialog<DialogActionListener, DialogParameterBundle>,
                    actionListener = actionListener,
                    parameterBundle = parameterBundle
                )
            },
            createDialogView = { dialog ->
                dialogViewFactory.createDialogView(
                    dialog = dialog,
                    actionListener = actionListener,
                    parameterBundle = parameterBundle
                )
            }
        )

        createdDialog.initialize()

        return createdDialog
    }
}
