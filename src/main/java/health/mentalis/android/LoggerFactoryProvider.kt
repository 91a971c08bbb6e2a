/*
 * Supplies the LoggerFactory service, backed by LoggerFactoryImpl, as a function of a
 * ServiceLocator.
 */
package health.mentalis.android

import health.mentalis.android.util.logging.LoggerFactoryImpl
import health.mentalis.shared.util.logging.factory.LoggerFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal object LoggerFactoryProvider : (ServiceLocator) -> LoggerFactory {

  override fun invoke(serviceLocator: ServiceLocator): LoggerFactory {
    // Each call constructs a new factory, built with no arguments.
    return LoggerFactoryImpl()
  }
}
