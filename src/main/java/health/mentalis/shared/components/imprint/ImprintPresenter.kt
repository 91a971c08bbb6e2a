/*
 * Shows the imprint screen. On create, the presenter picks an imprint text key for the app variant
 * the config reports, fills in the user's project support email, and hands the finished text to
 * the screen.
 */
package health.mentalis.shared.components.imprint

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ImprintPresenter(serviceLocator: ServiceLocator,
                       screen: ImprintScreen) :
		BasePresenter<ImprintScreen>(serviceLocator, screen) {
	companion object {
		val COMPONENT_IDENTIFIER = ComponentIdentifier("Imprint")
	}

	/**
	 * Statistic events from this presenter are tagged with the ImprintScreen component.
	 */
	override val statisticEventLogger: CoreStatisticEventLogger =
			statisticEventLoggerFactory.createCoreStatisticEventLogger(
					CoreStatisticEventLogger.Component.ImprintScreen)

	override val componentIdentifier: ComponentIdentifier
		get() = COMPONENT_IDENTIFIER

	override fun create() {
		super.create()

		val text: String
		// Inside this block, this is the support email, and it is passed as the argument to each
		// text lookup.
		with(userManager.getUser().project.supportEmail) {
			// The first variant flag that is true wins, checked in the order positiv, smart,
			// appstinence; if none is set, create throws and no text is shown.
			text = when {
				appConfig.isStudyPositivApp -> stringResolver.get("IMPRINT_TEXT_STUDY_POSITIV", this)
				appConfig.isStudySmartApp -> stringResolver.get("IMPRINT_TEXT_STUDY_SMART", this)
				appConfig.isAppstinenceApp -> stringResolver.get("IMPRINT_TEXT_APPSTINENCE", this)
				else -> throw RuntimeException("imprint text not specified")
			}
		}

		screen.setImprintText(text)
	}
}
