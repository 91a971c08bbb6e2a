/*
 * Builds the Binding keyed by FileUtils, giving it a singleton-wrapped FileUtilsProvider that
 * shares this object's ServiceLocatorBuilder.
 */
package health.mentalis.android

import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Unlike the other bindings this is a class, because it must carry a builder.
 */
internal class FileUtilsBinding(
  private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> Binding<FileUtils> {

  override fun invoke(): Binding<FileUtils> {
    val binding = binding(FileUtils::class)
    // The builder, not a finished locator, is handed on, so the locator is only read when the
    // provider itself runs.
    binding.bindingProvider = singleton(FileUtilsProvider(serviceLocatorBuilder))
    return binding
  }
}
