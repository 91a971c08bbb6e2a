/*
 * Registers NotificationDataSerializer by creating a binding for that type and giving it a
 * provider, wrapped by singleton, that builds NotificationDataSerializerImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class NotificationDataSerializerBinding(
    private val builder: ServiceLocatorBuilder
) : (
) -> Binding<NotificationDataSerializer> {
    override fun invoke(
    ): Binding<NotificationDataSerializer> {
        val binding = binding(NotificationDataSerializer::class)
        // Attaching the provider before returning means callers receive a binding that already
        // knows how to produce the serializer.
        binding.bindingProvider = singleton(
            NotificationDataSerializerProvider(
                builder
            )
        )
        return binding
    }
}
