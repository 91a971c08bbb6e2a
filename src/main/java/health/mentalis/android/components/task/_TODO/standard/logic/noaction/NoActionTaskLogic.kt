/*
 * Handles a task with no task-specific input: it builds no content view and records no history
 * entry, and the done button is enabled from the start until reset() turns it off.
 */
package health.mentalis.android.components.task._TODO.standard.logic.noaction

import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator

class NoActionTaskLogic(serviceLocator: ServiceLocator,
                        screen: Screen,
                        taskContent: StandardTaskContent,
                        task: Task): AbstractTaskLogic<AbstractTaskContentLayout<*>>(serviceLocator, screen, taskContent, task) {

    /**
     * Starts true so a fresh task can be completed right away; nothing in this class sets it back
     * to true after reset().
     */
    private var isDoneEnabled = true

    override fun shouldEnableDoneButton() = isDoneEnabled

    override fun reset() {
        isDoneEnabled = false
    }

    override fun doCreateTaskSpecificView(): AbstractTaskContentLayout<*>? = null

    override fun doRegisterTaskHistoryEntry() {
        // empty as not needed
    }

}
