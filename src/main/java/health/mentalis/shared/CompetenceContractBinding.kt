package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.CompetenceContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CompetenceContract to a single CompetenceContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CompetenceContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CompetenceContract> {

    override fun invoke(): Binding<CompetenceContract> =
        binding(CompetenceContract::class).apply { bindingProvider = singleton { CompetenceContract(builder.serviceLocator) } }
}
