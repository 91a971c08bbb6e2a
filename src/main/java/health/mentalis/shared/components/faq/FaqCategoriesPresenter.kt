/*
 * Presenter for the FAQ category list: on create it hands the whole FAQ_CONTENT list to its
 * screen, and when a category is clicked it asks the component navigator to open the FAQ screen
 * with that category's index and the current navigation state.
 */
package health.mentalis.shared.components.faq

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FaqCategoriesPresenter(serviceLocator: ServiceLocator, screen: FaqCategoriesScreen) :
    BasePresenter<FaqCategoriesScreen>(serviceLocator, screen) {

    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(
            CoreStatisticEventLogger.Component.FaqCategoriesScreen
        )

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override fun create() {
        super.create()
        screen.initialize(FAQ_CONTENT)
    }

    fun onFaqCategoryClicked(index: Int) {
        // The index is a position in FAQ_CONTENT that FaqPresenter later uses to pick the
        // category, and nothing checks its range here.
        componentNavigator.goToFaq(navigationComponentState, index)
    }

    companion object {
        val COMPONENT_IDENTIFIER: ComponentIdentifier = ComponentIdentifier("FaqCategories")
    }
}
