/*
 * Binds the ParticipantItemPropertyDao interface to ParticipantItemPropertyDaoImpl. Invoking an
 * instance yields a Binding keyed on the interface class.
 */
package health.mentalis.shared

import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.ParticipantItemPropertyDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ParticipantItemPropertyDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ParticipantItemPropertyDao> {
    /**
     * apply assigns bindingProvider on the Binding from binding and returns that same object.
     */
    override fun invoke(): Binding<ParticipantItemPropertyDao> = binding(ParticipantItemPropertyDao::class).apply {
        bindingProvider = singleton {
            // The constructor runs lazily inside the provider lambda, so the builder's service
            // locator must be set by then.
            ParticipantItemPropertyDaoImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
