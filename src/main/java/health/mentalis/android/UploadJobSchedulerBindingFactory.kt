/*
 * Supplies the Binding for the shared UploadJobScheduler interface, backed by
 * UploadJobSchedulerImpl, which receives the service locator. Holding the builder, instead of a
 * locator, lets the binding be made without touching serviceLocator.
 */
package health.mentalis.android

import health.mentalis.android.jobs.upload.UploadJobSchedulerImpl
import health.mentalis.shared.jobs.upload.UploadJobScheduler
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class UploadJobSchedulerBindingFactory(
    private val serviceLocatorBuilder: ServiceLocatorBuilder,
) : () -> Binding<UploadJobScheduler> {

    override fun invoke(): Binding<UploadJobScheduler> {
        return binding(UploadJobScheduler::class).apply {
            // Both the implementation's construction and the serviceLocator read happen only when
            // the singleton provider invokes this lambda.
            bindingProvider = singleton { UploadJobSchedulerImpl(serviceLocatorBuilder.serviceLocator) }
        }
    }
}
