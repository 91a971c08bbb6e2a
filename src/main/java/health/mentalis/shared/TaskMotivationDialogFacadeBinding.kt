package health.mentalis.shared

import health.mentalis.shared.dialogs.task.TaskMotivationDialogFacade
import health.mentalis.shared.dialogs.task.TaskMotivationDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds TaskMotivationDialogFacade to a single TaskMotivationDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class TaskMotivationDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<TaskMotivationDialogFacade> {

    override fun invoke(): Binding<TaskMotivationDialogFacade> =
        binding(TaskMotivationDialogFacade::class).apply { bindingProvider = singleton { TaskMotivationDialogFacadeImpl(builder.serviceLocator) } }
}
