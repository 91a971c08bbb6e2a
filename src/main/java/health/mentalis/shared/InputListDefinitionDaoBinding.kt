package health.mentalis.shared

import health.mentalis.shared.database.InputListDefinitionDao
import health.mentalis.shared.database.InputListDefinitionDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds InputListDefinitionDao to a single InputListDefinitionDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class InputListDefinitionDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<InputListDefinitionDao> {

    override fun invoke(): Binding<InputListDefinitionDao> =
        binding(InputListDefinitionDao::class).apply { bindingProvider = singleton { InputListDefinitionDaoImpl(builder.serviceLocator) } }
}
