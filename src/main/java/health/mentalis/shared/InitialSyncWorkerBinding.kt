/*
 * Gives the service locator a binding for InitialSyncWorker: invoking this function object creates
 * a binding keyed by that interface's class and sets a singleton provider producing
 * InitialSyncWorkerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.initial.InitialSyncWorker
import health.mentalis.shared.sync.initial.InitialSyncWorkerImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class InitialSyncWorkerBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<InitialSyncWorker> {

    override fun invoke(): Binding<InitialSyncWorker> =
        binding(InitialSyncWorker::class).apply {
            // builder.serviceLocator is evaluated lazily inside the lambda, so the worker receives
            // whatever locator the builder holds when the factory is called.
            bindingProvider = singleton { InitialSyncWorkerImpl(builder.serviceLocator) }
        }
}
