/*
 * Supplies the UuidGenerator service, backed by UuidGeneratorImpl, as a function of a
 * ServiceLocator.
 */
package health.mentalis.android

import health.mentalis.android.util.uuid.UuidGeneratorImpl
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

internal object UuidGeneratorProvider : (ServiceLocator) -> UuidGenerator {

  override fun invoke(serviceLocator: ServiceLocator): UuidGenerator {
    // Each call constructs a new generator, built with no arguments.
    return UuidGeneratorImpl()
  }
}
