package health.mentalis.shared

import health.mentalis.shared.database.contracts.appcontent.AppContentContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AppContentContract to a single AppContentContract; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AppContentContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppContentContract> {

    override fun invoke(): Binding<AppContentContract> =
        binding(AppContentContract::class).apply { bindingProvider = singleton { AppContentContract(builder.serviceLocator) } }
}
