/*
 * Makes a BasicDialogFactory from the builder's serviceLocator, which is fetched when invoke runs
 * rather than when this provider is built.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class BasicDialogFactoryProvider(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> BasicDialogFactory {

    override fun invoke(): BasicDialogFactory {
        return BasicDialogFactory(serviceLocatorBuilder.serviceLocator)
    }
}
