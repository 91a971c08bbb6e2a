/*
 * Keeps the abstinence counter screen current: each time it is shown or an abstinence counter
 * entry is created, it reads three day counts from the inherited entry DAO and hands them to the
 * screen in one refresh call.
 */
package health.mentalis.shared.components.abstinence

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.AbstinenceCounterStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Presenter for the abstinence counter. Allows to count how long the patient has not consumed any
 * drugs.
 */
class AbstinenceCounterPresenter(
    serviceLocator: ServiceLocator,
    screen: AbstinenceCounterScreen
) : BasePresenter<AbstinenceCounterScreen>(serviceLocator, screen) {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("AbstinenceCounter")
    }

    /**
     * Returns the shared constant, so every instance reports the same identifier.
     */
    override val componentIdentifier get() = COMPONENT_IDENTIFIER

    override val statisticEventLogger = statisticEventLoggerFactory
        .createAbstinenceCounterStatisticEventLogger(
            AbstinenceCounterStatisticEventLogger.Component.AbstinenceCounterScreen
        )

    override fun show() {
        super.show()
        // Runs after the base show, so the counts are reloaded each time the screen reappears.
        refresh()
    }

    override fun onAbstinenceCounterEntryCreated() {
        super.onAbstinenceCounterEntryCreated()
        // Reloads the counts so a newly created entry shows without reopening the screen.
        refresh()
    }

    private fun refresh() {
        val numberOfDaysAbstinent = abstinenceCounterEntryDao.getNumberOfDaysAbstinent()
        val numberOfDaysNotAbstinent = abstinenceCounterEntryDao.getNumberOfDaysNotAbstinent()
        val numberOfConsecutiveDaysAbstinent =
            abstinenceCounterEntryDao.getNumberOfConsecutiveDaysAbstinent()
        screen.refresh(numberOfDaysAbstinent, numberOfDaysNotAbstinent, numberOfConsecutiveDaysAbstinent)
    }
}
