/*
 * Binds InitialSyncRunner for the service locator: each call to invoke yields a fresh binding
 * keyed by the InitialSyncRunner class, carrying a singleton provider that builds
 * InitialSyncRunnerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.shared.sync.initial.InitialSyncRunnerImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class InitialSyncRunnerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<InitialSyncRunner> {

    override fun invoke(): Binding<InitialSyncRunner> =
        binding(InitialSyncRunner::class).apply {
            // The lambda passes the locator taken from the builder at the moment it runs, rather
            // than at binding time, to InitialSyncRunnerImpl.
            bindingProvider = singleton { InitialSyncRunnerImpl(builder.serviceLocator) }
        }
}
