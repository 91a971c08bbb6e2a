/*
 * Shows the instructions-for-use screen. On create, the presenter chooses a text key by app
 * variant and passes the resolved text to the screen. Unlike the imprint, the lookup takes no
 * email argument.
 */
package health.mentalis.shared.components.instructions

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class InstructionsForUsePresenter(serviceLocator: ServiceLocator,
                                  screen: InstructionsForUseScreen) :
		BasePresenter<InstructionsForUseScreen>(serviceLocator, screen) {
	companion object {
		val COMPONENT_IDENTIFIER = ComponentIdentifier("InstructionsForUse")
	}

	override val statisticEventLogger: CoreStatisticEventLogger =
			statisticEventLoggerFactory.createCoreStatisticEventLogger(
					CoreStatisticEventLogger.Component.ImprintScreen)

	override val componentIdentifier: ComponentIdentifier
		get() = COMPONENT_IDENTIFIER

	override fun create() {
		super.create()

		// Only the positiv and smart variants have a text here; any other configuration reaches
		// the else branch and throws from create.
		val instructionsText = when {
			// Positiv is checked first, so it wins if both flags are set.
			appConfig.isStudyPositivApp -> {
				stringResolver.get("INSTRUCTIONS_FOR_USE_TEXT_STUDY_POSITIV")
			}
			appConfig.isStudySmartApp -> {
				stringResolver.get("INSTRUCTIONS_FOR_USE_TEXT_STUDY_SMART")
			}
			else -> {
				throw RuntimeException("imprint text not specified")
			}
		}

		screen.setInstructionsText(instructionsText)
	}
}
