/*
 * Builds the Binding for DialogManager. Its provider is singleton around a DialogManagerFactory,
 * which receives both constructor arguments.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class DialogManagerBinding(
    private val getDialogManager: (ServiceLocator) -> DialogManager,
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<DialogManager> {

    /**
     * The getDialogManager function picks the concrete DialogManager. This method only wires that
     * function into the binding and never reads serviceLocator itself.
     */
    override fun invoke(): Binding<DialogManager> {
        return binding(DialogManager::class).apply {
            bindingProvider = singleton(DialogManagerFactory(getDialogManager, serviceLocatorBuilder))
        }
    }
}
