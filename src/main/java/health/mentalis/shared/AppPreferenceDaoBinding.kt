package health.mentalis.shared

import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.AppPreferenceDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds AppPreferenceDao to a single AppPreferenceDaoImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class AppPreferenceDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppPreferenceDao> {

    override fun invoke(): Binding<AppPreferenceDao> =
        binding(AppPreferenceDao::class).apply { bindingProvider = singleton { AppPreferenceDaoImpl(builder.serviceLocator) } }
}
