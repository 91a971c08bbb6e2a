/*
 * Turns a service locator into a new Android abstinence counter dialog view factory, and can be
 * passed anywhere a function of that type is expected.
 */
package health.mentalis.android

import health.mentalis.android.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactoryImpl
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object AbstinenceCounterDialogViewFactoryProvider : (ServiceLocator) -> AbstinenceCounterDialogViewFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): AbstinenceCounterDialogViewFactory = AbstinenceCounterDialogViewFactoryImpl()
}
