/*
 * Supplies the PresenterUploadRunner binding. Unlike bindings that name a fixed implementation, it
 * receives the factory as a constructor argument, so the code that creates this object decides
 * which runner the locator hands out.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.upload.PresenterUploadRunner
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class PresenterUploadRunnerBinding(
    private val getPresenterUploadRunner: (ServiceLocator) -> PresenterUploadRunner,
    private val builder: ServiceLocatorBuilder,
) :
    () -> Binding<PresenterUploadRunner> {

    /**
     * Calling binding marks PresenterUploadRunner as the lookup key; the injected factory is not
     * called here.
     */
    override fun invoke(): Binding<PresenterUploadRunner> =
        binding(PresenterUploadRunner::class).apply {
            // The factory receives builder.serviceLocator only when the singleton provider runs,
            // not when invoke is called.
            bindingProvider = singleton { getPresenterUploadRunner(builder.serviceLocator) }
        }
}
