/*
 * Factory for the Android dialogs that the shared DialogInstanceFactory interface asks for. Each
 * call builds a new DialogImpl from the caller's screen, listener, bundle and view creators, plus
 * the service locator held by the factory. The result is returned as AbstractDialog, so callers
 * still have to call initialize before open.
 */
package health.mentalis.android.dialogs

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.AbstractDialog
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogHeaderView
import health.mentalis.shared.dialogs.DialogInstanceFactory
import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.dialogs.DialogView
import health.mentalis.shared.util.servicelocator.ServiceLocator

class DialogInstanceFactoryImpl(
    private val serviceLocator: ServiceLocator
) : DialogInstanceFactory {
    /**
     * The two view creators are passed on unchanged, and DialogImpl later casts their results to
     * its Android view types.
     */
    override fun <ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle> createDialogInstance(
        screen: Screen,
        actionListener: ActionListenerType,
        parameterBundle: ParameterBundleType,
        createDialogHeaderView: (Dialog<ActionListenerType, ParameterBundleType>) -> DialogHeaderView,
        createDialogView: (Dialog<ActionListenerType, ParameterBundleType>) -> DialogView<ActionListenerType, ParameterBundleType>
    ): AbstractDialog<ActionListenerType, ParameterBundleType> {
        return DialogImpl(
            serviceLocator,
            screen,
            actionListener,
            parameterBundle,
            createDialogHeaderView,
            createDialogView
        )
    }
}
