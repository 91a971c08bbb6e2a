/*
 * Produces, when invoked as a function, a binding keyed by the EmergencyContactSync class, with a
 * singleton provider whose factory constructs EmergencyContactSyncImpl from the locator held by
 * the builder passed in.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.emergency.EmergencyContactSync
import health.mentalis.shared.sync.emergency.EmergencyContactSyncImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class EmergencyContactSyncBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<EmergencyContactSync> {

    override fun invoke(): Binding<EmergencyContactSync> =
        binding(EmergencyContactSync::class).apply {
            // The factory lambda reads builder.serviceLocator each time it runs rather than when
            // invoke is called, so the locator is taken from the builder at creation time.
            bindingProvider = singleton { EmergencyContactSyncImpl(builder.serviceLocator) }
        }
}
