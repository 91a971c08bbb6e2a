/*
 * Creates a FileUtilsImpl from the locator held by a ServiceLocatorBuilder.
 */
package health.mentalis.android

import health.mentalis.android.util.files.FileUtilsImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class FileUtilsProvider(
  private val serviceLocatorBuilder: ServiceLocatorBuilder
) : () -> FileUtilsImpl {

  override fun invoke(): FileUtilsImpl {
    // Reads the builder's locator at call time, not when this provider is constructed.
    return FileUtilsImpl(serviceLocatorBuilder.serviceLocator)
  }
}
