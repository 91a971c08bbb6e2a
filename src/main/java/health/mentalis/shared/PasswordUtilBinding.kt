/*
 * Binds PasswordUtil in the service locator to a provider, wrapped by singleton, that builds
 * PasswordUtilImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.util.password.PasswordUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class PasswordUtilBinding(
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<PasswordUtil> {
    override fun invoke(
    ): Binding<PasswordUtil> {
        val binding = binding(PasswordUtil::class)
        // The binding is configured here and handed back; PasswordUtilProvider is built from the
        // builder alone, so no PasswordUtilImpl exists yet.
        binding.bindingProvider = singleton(
            PasswordUtilProvider(
                builder
            )
        )
        return binding
    }
}
