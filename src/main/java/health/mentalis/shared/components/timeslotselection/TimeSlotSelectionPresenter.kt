/*
 * Presents the time slot selection screen. On create it runs the base presenter setup and then
 * initializes the screen. On hide it saves the time slots only when the screen reports valid
 * input. Statistics events are logged under the TimeSlotSelectionScreen component.
 */
package health.mentalis.shared.components.timeslotselection

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TimeSlotSelectionPresenter(
    serviceLocator: ServiceLocator,
    screen: TimeSlotSelectionScreen
) : BasePresenter<TimeSlotSelectionScreen>(
    serviceLocator,
    screen
) {
    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.TimeSlotSelectionScreen)

    override val componentIdentifier: ComponentIdentifier get() {
        return COMPONENT_IDENTIFIER
    }

    override fun create() {
        super.create()
        // Runs after super.create(), so the base setup is done before the screen initializes.
        screen.initialize()
    }

    override fun hide() {
        // When input is invalid, hiding saves nothing and gives no signal.
        if (screen.isValid) {
            screen.saveTimeSlots()
        }
    }

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("TimeSlotSelection")
    }
}
