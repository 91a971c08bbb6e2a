/*
 * Supplies the EventBus service, backed by GreenRobotEventBus, as a function of a ServiceLocator.
 */
package health.mentalis.android

import health.mentalis.android.events.GreenRobotEventBus
import health.mentalis.shared.events.EventBus
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal object EventBusProvider : (ServiceLocator) -> EventBus {

  override fun invoke(serviceLocator: ServiceLocator): EventBus {
    // Each call constructs a new bus instance.
    return GreenRobotEventBus()
  }
}
