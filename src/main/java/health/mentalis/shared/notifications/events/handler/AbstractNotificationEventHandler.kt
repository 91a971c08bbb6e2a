/*
 * Base class for the notification event handlers. It keeps the service locator and delegates three
 * shared services to it, so each subclass builds its own statistics logger from the factory and
 * implements the shown, clicked and dismissed callbacks.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.notifications.data.NotificationData
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractNotificationEventHandler<NotificationDataType : NotificationData>(
    protected val serviceLocator: ServiceLocator
): NotificationEventHandler<NotificationDataType> {

    protected val logger: Logger by serviceLocator.getLogger(this)

    /**
     * Subclass property initializers read this factory, which works because the base class is
     * initialized before them.
     */
    protected val statisticEventLoggerFactory by serviceLocator.get<StatisticEventLoggerFactory>()

    protected val componentNavigator by serviceLocator.get<ComponentNavigator>()

}
