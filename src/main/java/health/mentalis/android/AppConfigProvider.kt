/*
 * Supplies the AppConfig service as a function that takes a ServiceLocator and returns an
 * AppConfigImpl.
 */
package health.mentalis.android

import health.mentalis.android.util.config.AppConfigImpl
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal object AppConfigProvider : (ServiceLocator) -> AppConfig {

  override fun invoke(serviceLocator: ServiceLocator): AppConfig {
    // Each call constructs a new instance.
    return AppConfigImpl()
  }
}
