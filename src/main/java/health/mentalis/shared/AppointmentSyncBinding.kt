/*
 * Supplies the AppointmentSync entry for the service locator. Calling invoke keys a binding by the
 * AppointmentSync type and gives it a singleton provider that constructs AppointmentSyncImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.appointment.AppointmentSync
import health.mentalis.shared.sync.appointment.AppointmentSyncImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppointmentSyncBinding(private val builder: ServiceLocatorBuilder) :
    () -> Binding<AppointmentSync> {

    /**
     * The lambda defers reading builder.serviceLocator until the provider runs, so the locator is
     * taken from the builder at that moment.
     */
    override fun invoke(): Binding<AppointmentSync> =
        binding(AppointmentSync::class).apply { bindingProvider = singleton { AppointmentSyncImpl(builder.serviceLocator) } }
}
