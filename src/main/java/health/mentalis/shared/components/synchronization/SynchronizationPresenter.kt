/*
 * Runs the sync step of onboarding: create starts the view's synchronization service, and the view
 * reports back through onSynchronizationFinished or onSynchronizationFailed. The three containers
 * (syncing, failed, logging out) are switched so one is shown at a time; from the failed state the
 * user can retry or log out.
 */
package health.mentalis.shared.components.synchronization

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SynchronizationPresenter(
    serviceLocator: ServiceLocator,
    screen: SynchronizationScreen
) : BasePresenter<SynchronizationScreen>(serviceLocator, screen) {

    private val mainNotificationSchedulerLazy = serviceLocator.get(MainNotificationScheduler::class)
    private val mainNotificationScheduler get() = mainNotificationSchedulerLazy.value
    override val statisticEventLogger = statisticEventLoggerFactory
        .createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.SynchronizationScreen)

  override val componentIdentifier get() = COMPONENT_IDENTIFIER

  override fun create() {
    super.create()
    startSynchronization()
  }

  /**
   * Hides the other containers before showing progress, so a retry from the failed state looks
   * like a fresh start.
   */
  private fun startSynchronization() {
    screen.showLogoutContainer(false)
    screen.showSynchronizationFailedContainer(false)
    screen.showSynchronizationContainer(true)
    screen.startSynchronizationService()
  }

  /**
   * Notifications are rescheduled only for a logged-in user who has finished onboarding; the
   * navigator advances either way.
   */
  fun onSynchronizationFinished() {
    if (userManager.isUserLoggedInAndOnboardingFinished()) {
      mainNotificationScheduler.rescheduleAllScheduledNotifications()
    }
    onboardingComponentNavigator.goToNextComponent(this)
  }

  fun onSynchronizationFailed() {
    screen.showLogoutContainer(false)
    screen.showSynchronizationContainer(false)
    screen.showSynchronizationFailedContainer(true)
  }

  fun onRetryClicked() {
    startSynchronization()
  }

  fun onLogoutClicked() {
    screen.showSynchronizationFailedContainer(false)
    screen.showSynchronizationContainer(false)
    screen.showLogoutContainer(true)
    // Logout runs off the calling thread via background, with the screen passed to the user
    // manager.
    background { userManager.logout(screen) }
  }

  companion object {
    val COMPONENT_IDENTIFIER = ComponentIdentifier("Synchronization")
  }
}
