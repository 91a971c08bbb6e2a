package health.mentalis.shared

import health.mentalis.shared.dialogs.task.ChangeTaskInputMethodDialog
import health.mentalis.shared.dialogs.task.ChangeTaskInputMethodDialogImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ChangeTaskInputMethodDialog to a single ChangeTaskInputMethodDialogImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ChangeTaskInputMethodDialogBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ChangeTaskInputMethodDialog> {

    override fun invoke(): Binding<ChangeTaskInputMethodDialog> =
        binding(ChangeTaskInputMethodDialog::class).apply { bindingProvider = singleton { ChangeTaskInputMethodDialogImpl(builder.serviceLocator) } }
}
