/*
 * Holds a numbered list task's entries in a mutable list of strings that starts with one empty
 * entry, and keeps the content layout and done button in step with it. The layout calls
 * addElement, removeElement and updateElement, which change items and then re-check the done
 * button; add and remove also refresh the layout. reset and addElement run delayed UI work in
 * background coroutines and switch back with withUIContext. taskContentLayout is dereferenced with
 * !!, so these calls need the view to exist.
 */
package health.mentalis.android.components.task._TODO.standard.logic.numberedlist

import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.android.views.util.KeyboardUtil
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.delay
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

class NumberedListTaskLogic(serviceLocator: ServiceLocator, screen: Screen, taskContent: StandardTaskContent, task: Task) : AbstractTaskLogic<NumberedListTaskContentLayout>(serviceLocator, screen, taskContent, task), CoroutineAware {

    /**
     * The service locator hands back a lazy value, so KeyboardUtil is resolved only when
     * keyboardUtil is first read.
     */
    private val keyboardUtilLazy = serviceLocator.get(KeyboardUtil::class)
    private val keyboardUtil: KeyboardUtil get() = keyboardUtilLazy.value

    override fun doCreateTaskSpecificView(): NumberedListTaskContentLayout = NumberedListTaskContentLayout_.build(screen.asContext())

    /**
     * The button is enabled only if some entry has non-whitespace text: ["", "  "] disables it and
     * ["", "a"] enables it.
     */
    override fun shouldEnableDoneButton(): Boolean = items.size > 0 && items.any { it.isNotBlank() }

    override fun doRegisterTaskHistoryEntry() {
        // Blank entries are dropped before saving, so ["a", "", "b"] is stored as the JSON array
        // ["a","b"].
        val data = items.filter { it.isNotBlank() }
        registerTaskHistoryEntry(json.encodeToString(ListSerializer(String.serializer()), data))
    }

    override fun reset() {
        // Replaces the list with a single empty entry, then clears focus and hides the keyboard
        // before the rows are refreshed.
        items = mutableListOf("")
        taskContentLayout!!.clearListViewFocus()
        keyboardUtil.hideKeyboard(screen.asContext())
        background {
            // The adapter gets the new list only after a 200 ms pause, and the refresh then runs
            // on the UI context.
            delay(200)
            withUIContext { taskContentLayout!!.update() }
        }
    }

    var items: MutableList<String> = mutableListOf("")
        private set

    fun addElement() {
        // Adds an empty entry, refreshes the rows and re-checks the button on the UI context, then
        // waits 500 ms before focusing the last row, which is the new one.
        items.add("")
        taskContentLayout!!.clearListViewFocus()
        background {
            withUIContext {
                taskContentLayout!!.update()
                checkDoneButton()
            }
            delay(500)
            withUIContext { taskContentLayout!!.focusLastElement() }
        }
    }

    fun removeElement(index: Int) {
        // removeAt throws for an index outside the list.
        items.removeAt(index)
        taskContentLayout!!.update()
        checkDoneButton()
    }

    fun updateElement(index: Int, text: String) {
        // The adapter is not refreshed here, because the row's EditText already shows the new
        // text.
        items[index] = text
        checkDoneButton()
    }

}
