/*
 * A LinearLayout base for a task's view: initialize stores the typed task logic and then calls
 * doInitialize, and each lifecycle hook does nothing unless a subclass overrides it.
 */
package health.mentalis.android.components.task._TODO.standard.logic

import android.content.Context
import android.widget.LinearLayout

abstract class AbstractTaskContentLayout<TaskLogicType : TaskLogic>(
	context: Context
) : LinearLayout(context) {

	/**
	 * Reading this before initialize runs throws, so subclasses must not touch it in their
	 * constructor.
	 */
	lateinit var taskLogic: TaskLogicType

	fun initialize(taskLogic: TaskLogicType) {
		this.taskLogic = taskLogic

		doInitialize()
	}

	open fun doInitialize() {

	}


	open fun onStart() {

	}

	open fun onShow() {

	}

	open fun onHide() {

	}

	open fun onStop() {

	}
}
