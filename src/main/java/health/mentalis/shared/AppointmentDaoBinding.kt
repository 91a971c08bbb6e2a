/*
 * Binds the AppointmentDao interface to AppointmentDaoImpl. Calling an instance returns a Binding
 * whose provider creates that DAO.
 */
package health.mentalis.shared

import health.mentalis.shared.database.AppointmentDao
import health.mentalis.shared.database.AppointmentDaoImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppointmentDaoBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<AppointmentDao> {
    /**
     * apply sets the provider on the Binding that binding returns, then yields that same Binding
     * as the result.
     */
    override fun invoke(): Binding<AppointmentDao> = binding(AppointmentDao::class).apply {
        bindingProvider = singleton {
            // The DAO is built inside the lambda, so the service locator only has to exist once
            // the provider runs.
            AppointmentDaoImpl(serviceLocator = builder.serviceLocator)
        }
    }
}
