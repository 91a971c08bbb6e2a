/*
 * Base for scheduled-notification handlers: it keeps the service locator for subclasses and gives
 * them isUserAuthorized, which each concrete handler checks before showing anything.
 */
package health.mentalis.android.notification.scheduling.handler

import health.mentalis.shared.manager.auth.AuthAccessChecker
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractScheduledNotificationHandler<in NotificationDataType : NotificationData>(protected val serviceLocator: ServiceLocator) :
    ScheduledNotificationHandler<NotificationDataType> {

    private val authAccessChecker: AuthAccessChecker by serviceLocator.get(AuthAccessChecker::class)

    private val userManager: UserManager by serviceLocator.get(UserManager::class)

    protected fun isUserAuthorized(): Boolean {
        // The offline access check runs before the login check, so it is queried even when no user
        // is logged in; both must hold.
        val userAccessAuthorized = authAccessChecker.doCheckAccessViaOfflineData().userAccessAuthorized
        return userManager.isUserLoggedIn() && userAccessAuthorized
    }
}
