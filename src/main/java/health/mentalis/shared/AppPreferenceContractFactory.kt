/*
 * Creates an AppPreferenceContract from the service locator held by the builder, reading it only
 * when invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.database.contracts.AppPreferenceContract
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppPreferenceContractFactory(
    private val builder: ServiceLocatorBuilder
) : () -> AppPreferenceContract {
    override fun invoke(): AppPreferenceContract = AppPreferenceContract(builder.serviceLocator)
}
