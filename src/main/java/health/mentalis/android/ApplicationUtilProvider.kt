/*
 * Supplies the ApplicationUtil service, building ApplicationUtilImpl around the ServiceLocator it
 * is given.
 */
package health.mentalis.android

import health.mentalis.android.util.application.ApplicationUtilImpl
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal object ApplicationUtilProvider : (ServiceLocator) -> ApplicationUtil {

  override fun invoke(serviceLocator: ServiceLocator): ApplicationUtil {
    // Each call constructs a new instance and hands it the same locator that was passed in.
    return ApplicationUtilImpl(serviceLocator)
  }
}
