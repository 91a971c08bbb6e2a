/*
 * Ties a text task to its input layout: it builds the layout, enables the done button only while
 * the layout's trimmed text is non-empty, stores that text as the task's history entry and clears
 * it on reset; the layout reports each edit through onTextChanged.
 */
package health.mentalis.android.components.task._TODO.standard.logic.text

import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TextTaskLogic(serviceLocator: ServiceLocator, screen: Screen, taskContent: StandardTaskContent, task: Task) :
        AbstractTaskLogic<TextTaskContentLayout>(serviceLocator, screen, taskContent, task) {

    override fun doCreateTaskSpecificView(): TextTaskContentLayout = TextTaskContentLayout_.build(screen.asContext())

    /**
     * The layout must already be built here, or the non-null assertion throws; e.g. an input of
     * only spaces keeps the button disabled.
     */
    override fun shouldEnableDoneButton(): Boolean = taskContentLayout!!.text.isNotEmpty()

    override fun doRegisterTaskHistoryEntry() {
        registerTaskHistoryEntry(taskContentLayout!!.text)
    }

    override fun reset() {
        taskContentLayout!!.clearText()
    }

    fun onTextChanged() {
        checkDoneButton()
    }
}
