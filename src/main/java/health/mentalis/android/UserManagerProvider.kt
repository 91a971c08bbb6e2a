/*
 * Supplies the UserManager service, building UserManagerImpl around the given ServiceLocator.
 */
package health.mentalis.android

import health.mentalis.android.manager.user.UserManagerImpl
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal object UserManagerProvider : (ServiceLocator) -> UserManager {

  override fun invoke(serviceLocator: ServiceLocator): UserManager {
    // Each call constructs a new manager and hands it the locator passed in.
    return UserManagerImpl(serviceLocator)
  }
}
