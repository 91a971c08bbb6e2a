/*
 * The contract between a task screen and its logic, covering permissions, setup, an optional view,
 * activity results, lifecycle forwarding and done clicks.
 */
package health.mentalis.android.components.task._TODO.standard.logic

import android.content.Intent

interface TaskLogic {

	val requiredPermissions: List<String>

	val permissionInfoResourceId: Int


	fun initialize()


	val taskSpecificView: AbstractTaskContentLayout<*>?


	fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)


	fun onStart()

	fun onShow()

	fun onHide()

	fun onStop()


	fun onDoneButtonClicked()
}
