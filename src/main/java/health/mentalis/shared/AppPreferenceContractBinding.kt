/*
 * Binds AppPreferenceContract to a singleton provider that wraps AppPreferenceContractFactory,
 * passing along the same builder for later locator access.
 */
package health.mentalis.shared

import health.mentalis.shared.database.contracts.AppPreferenceContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppPreferenceContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppPreferenceContract> {
    /**
     * Each invocation returns a new Binding and a new factory. The contract itself is not created
     * here.
     */
    override fun invoke(): Binding<AppPreferenceContract> =
        binding(AppPreferenceContract::class).apply { bindingProvider = singleton(AppPreferenceContractFactory(builder)) }
}
