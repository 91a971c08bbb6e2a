/*
 * Produces a binding for UploadService when invoked, keyed by the UploadService class, whose
 * singleton provider builds UploadServiceImpl from the service locator the builder holds.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.sync.upload.UploadServiceImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class UploadServiceBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<UploadService> {

    override fun invoke(): Binding<UploadService> =
        binding(UploadService::class).apply {
            // Resolution by the UploadService interface yields UploadServiceImpl, and the
            // builder's locator is read only when this factory lambda is called.
            bindingProvider = singleton { UploadServiceImpl(builder.serviceLocator) }
        }
}
