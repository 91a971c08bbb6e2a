/*
 * Splash step that only forwards: create hands control straight to the onboarding navigator to
 * pick the next component.
 */
package health.mentalis.shared.components.splash

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SplashPresenter(
    serviceLocator: ServiceLocator,
    screen: SplashScreen
) : BasePresenter<SplashScreen>(serviceLocator, screen) {

    override val statisticEventLogger = statisticEventLoggerFactory
        .createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.SplashScreem)

  override val componentIdentifier get() = COMPONENT_IDENTIFIER

  /**
   * Skips super.create(), so nothing is set up before navigation; show and hide are empty
   * overrides so the base versions never run for this screen.
   */
  override fun create() = onboardingComponentNavigator.goToNextComponent(this)
  override fun show() {}
  override fun hide() {}

  companion object {
    val COMPONENT_IDENTIFIER = ComponentIdentifier("Splash")
  }
}
