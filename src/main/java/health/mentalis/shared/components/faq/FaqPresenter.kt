/*
 * Presenter for a single FAQ category: it takes a category position from the navigation extras
 * and, on create, shows that category's name as the title and its entries on the screen.
 */
package health.mentalis.shared.components.faq

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FaqPresenter(serviceLocator: ServiceLocator, screen: FaqScreen) :
    BasePresenter<FaqScreen>(serviceLocator, screen) {

    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(
            CoreStatisticEventLogger.Component.FaqScreen
        )

    /**
     * Position in FAQ_CONTENT; it stays 0, the first category, unless initializeExtras replaces it
     * before create reads it.
     */
    private var faqContentIndex = 0

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)
        faqContentIndex = componentNavigationData.getIntNotNull(EXTRA_FAQ_CONTENT_INDEX)
    }

    override fun create() {
        super.create()

        // There is no bounds check, so a position outside 0 to 4 throws IndexOutOfBoundsException
        // here.
        val categoryData = FAQ_CONTENT[faqContentIndex]
        screen.initialize(categoryData.name, categoryData.entries)
    }

    companion object {
        val COMPONENT_IDENTIFIER: ComponentIdentifier = ComponentIdentifier("Faq")
        const val EXTRA_FAQ_CONTENT_INDEX = "EXTRA_FAQ_CONTENT_INDEX"
    }
}
