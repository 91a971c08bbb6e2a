/*
 * Base task logic that builds a task-specific view, forwards lifecycle callbacks to it and drives
 * the done button. initialize creates the view through doCreateTaskSpecificView and then syncs the
 * button with shouldEnableDoneButton. A done click has the subclass record its history entry, then
 * reset its state, then recheck the button, and finally notifies the content callback. The
 * protected helpers tag each history entry with the uuids of the app content, the competence, the
 * training and the task.
 */
package health.mentalis.android.components.task._TODO.standard.logic

import health.mentalis.shared.util.servicelocator.get

import android.content.Intent
import com.soywiz.klock.DateTime
import health.mentalis.android.components.task._TODO.TaskHistoryEntryHelper
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import java.io.File
import kotlinx.serialization.json.Json

abstract class AbstractTaskLogic<TaskContentLayoutType : AbstractTaskContentLayout<*>>(
	serviceLocator: ServiceLocator,
	val screen: Screen,
	val taskContent: StandardTaskContent,
	val task: Task
) : TaskLogic, CoroutineAware {

	protected val logger: Logger by getLogger(serviceLocator, this)
	protected val taskHistoryEntryHelper: TaskHistoryEntryHelper by serviceLocator.get<TaskHistoryEntryHelper>()
	protected val json: Json by serviceLocator.get<Json>()

	/**
	 * Defaults are no permissions and a resource id of -1; subclasses override these when they
	 * need either.
	 */
	override val requiredPermissions: List<String>
		get() = emptyList()
	override val permissionInfoResourceId: Int
		get() = -1

	/**
	 * Null until initialize runs, and it stays null if the subclass returns no view, in which case
	 * the lifecycle forwards below do nothing.
	 */
	var taskContentLayout: TaskContentLayoutType? = null
		protected set

	override fun initialize() {
		taskContentLayout = doCreateTaskSpecificView()

		checkDoneButton()
	}

	override val taskSpecificView: AbstractTaskContentLayout<*>?
		get() = taskContentLayout


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

	}


	override fun onStart() {
		taskContentLayout?.onStart()
	}

	override fun onShow() {
		taskContentLayout?.onShow()
	}

	override fun onHide() {
		taskContentLayout?.onHide()
	}

	override fun onStop() {
		taskContentLayout?.onStop()
	}


	/**
	 * Open so subclasses can call or extend it whenever their input changes and the button state
	 * must be recomputed.
	 */
	open fun checkDoneButton() {
		taskContent.setDoneButtonEnabled(shouldEnableDoneButton())
	}

	override fun onDoneButtonClicked() {
		doRegisterTaskHistoryEntry()

		// Reset runs before checkDoneButton so the enabled state is computed from the cleared task
		// rather than the just-submitted input.
		reset()

		checkDoneButton()

		// An empty lambda is passed as the argument to the callback.
		taskContent.callback.onTaskDoneBeforeCelebration({
		})
	}


	protected abstract fun doCreateTaskSpecificView(): TaskContentLayoutType?

	protected abstract fun shouldEnableDoneButton(): Boolean

	protected abstract fun reset()

	protected abstract fun doRegisterTaskHistoryEntry()


	protected fun registerTaskSkipped() {
		val now = DateTime.now()

		taskHistoryEntryHelper.registerTaskSkipped(
			taskContent.appContent.uuid,
			taskContent.competence.uuid,
			taskContent.training.uuid,
			taskContent.task.uuid,
			now
		)
	}

	/**
	 * Stamps the entry with the current time, whereas the file variant takes its date from the
	 * file name.
	 */
	protected fun registerTaskHistoryEntry(data: String) {
		val now = DateTime.now()

		taskHistoryEntryHelper.registerTaskHistoryEntry(
			taskContent.appContent.uuid,
			taskContent.competence.uuid,
			taskContent.training.uuid,
			taskContent.task.uuid,
			now,
			data
		)
	}

	/**
	 * The file name must be all digits or toLong throws NumberFormatException; for example, a file
	 * named 1700000000 gets DateTime.fromUnix(1700000000) as its date.
	 */
	protected fun registerTaskHistoryEntryWithFile(file: File, mimeType: String) {
		// The file name is the recording's unix timestamp
		val date = file.name.toLong().let(DateTime.Companion::fromUnix)

		taskHistoryEntryHelper.registerTaskHistoryEntryWithFile(
			taskContent.appContent.uuid,
			taskContent.competence.uuid,
			taskContent.training.uuid,
			taskContent.task.uuid,
			date,
			file,
			mimeType
		)
	}
}
