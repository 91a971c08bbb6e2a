/*
 * Constructs an AbstinenceCravingDialogFactory from the builder's service locator, which is read
 * on every invoke rather than captured at construction.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AbstinenceCravingDialogFactoryProvider(private val serviceLocatorBuilder: ServiceLocatorBuilder) : () -> AbstinenceCravingDialogFactory {

    override fun invoke(): AbstinenceCravingDialogFactory = AbstinenceCravingDialogFactory(serviceLocatorBuilder.serviceLocator)
}
