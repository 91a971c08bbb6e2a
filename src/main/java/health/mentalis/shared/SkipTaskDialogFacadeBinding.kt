package health.mentalis.shared

import health.mentalis.shared.dialogs.task.SkipTaskDialogFacade
import health.mentalis.shared.dialogs.task.SkipTaskDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds SkipTaskDialogFacade to a single SkipTaskDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class SkipTaskDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<SkipTaskDialogFacade> {

    override fun invoke(): Binding<SkipTaskDialogFacade> =
        binding(SkipTaskDialogFacade::class).apply { bindingProvider = singleton { SkipTaskDialogFacadeImpl(builder.serviceLocator) } }
}
