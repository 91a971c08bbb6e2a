package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.InputListDefinitionContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds InputListDefinitionContract to a single InputListDefinitionContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class InputListDefinitionContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<InputListDefinitionContract> {

    override fun invoke(): Binding<InputListDefinitionContract> =
        binding(InputListDefinitionContract::class).apply { bindingProvider = singleton { InputListDefinitionContract(builder.serviceLocator) } }
}
