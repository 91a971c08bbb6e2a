/*
 * Produces the binding for UuidGenerator, but here the concrete generator is not fixed: a factory
 * supplied by the caller receives the builder's service locator and decides which implementation
 * is returned.
 */
package health.mentalis.shared

import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.uuid.UuidGenerator

class UuidGeneratorBinding(
        private val getUuidGenerator: (ServiceLocator) -> UuidGenerator,
        private val builder: ServiceLocatorBuilder
) : () -> Binding<UuidGenerator> {
    override fun invoke(): Binding<UuidGenerator> {
        val typedBinding = binding(UuidGenerator::class)
        // Both the factory and the builder are passed through unchanged; the factory is not called
        // here, only later when the provider runs.
        typedBinding.bindingProvider = singleton(UuidGeneratorProvider(
                getUuidGenerator = getUuidGenerator,
                builder = builder
        ))
        return typedBinding
    }
}
