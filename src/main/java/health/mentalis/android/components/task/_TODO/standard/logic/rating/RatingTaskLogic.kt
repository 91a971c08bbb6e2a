/*
 * Keeps the rating the user has selected and enables done only while one is set. Each change from
 * RatingTaskContentLayout goes through onRated, which stores the index and re-checks the done
 * button. reset clears both this state and the view's selection, and no history entry is
 * registered.
 */
package health.mentalis.android.components.task._TODO.standard.logic.rating

import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator

class RatingTaskLogic(
        serviceLocator: ServiceLocator,
        screen: Screen,
        taskContent: StandardTaskContent,
        task: Task
) : AbstractTaskLogic<RatingTaskContentLayout>(serviceLocator, screen, taskContent, task) {

    /**
     * null means no rating is chosen; it is set only through onRated and reset.
     */
    private var selectedIndex: Int? = null

    override fun doCreateTaskSpecificView(): RatingTaskContentLayout = RatingTaskContentLayout_.build(screen.asContext())

    /**
     * Any index, even 0, enables done; only null disables it.
     */
    override fun shouldEnableDoneButton(): Boolean = selectedIndex != null

    override fun doRegisterTaskHistoryEntry() {}

    /**
     * Clearing the field as well as the view keeps the two in step.
     */
    override fun reset() {
        selectedIndex = null
        taskContentLayout!!.clearRatingInputView()
    }

    /**
     * A null index, from a cleared selection, disables the done button again.
     */
    fun onRated(index: Int?) {
        this.selectedIndex = index

        checkDoneButton()
    }
}
