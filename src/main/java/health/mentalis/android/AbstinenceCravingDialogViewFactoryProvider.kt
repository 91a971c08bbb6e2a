/*
 * Turns a service locator into a new Android abstinence craving dialog view factory, and can be
 * passed anywhere a function of that type is expected.
 */
package health.mentalis.android

import health.mentalis.android.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactoryImpl
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object AbstinenceCravingDialogViewFactoryProvider : (ServiceLocator) -> AbstinenceCravingDialogViewFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): AbstinenceCravingDialogViewFactory = AbstinenceCravingDialogViewFactoryImpl()
}
