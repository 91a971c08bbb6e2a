/*
 * Hosts a single task on screen and lets the user switch how it is answered. initialize loads the
 * task and walks up through its training, competence and app content, then installs a
 * NoActionTaskLogic. Each task-type button may ask for confirmation through a dialog, then swaps
 * in a new TaskLogic. That logic places its own view in the task-specific container and is
 * enlarged as the selected button. Lifecycle calls, activity results and done clicks are forwarded
 * to the current taskLogic, and permission outcomes go to the callback. initialize must run before
 * any other member is used, since every state field is lateinit.
 */
package health.mentalis.android.components.task._TODO.standard

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import health.mentalis.android.components.task._TODO.standard.logic.TaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.audio.AudioTaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.noaction.NoActionTaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.numberedlist.NumberedListTaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.photo.PhotoTaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.rating.RatingTaskLogic
import health.mentalis.android.components.task._TODO.standard.logic.text.TextTaskLogic
import health.mentalis.android.util.GraphicUtils
import health.mentalis.android.util.permissions.PermissionsHelper
import health.mentalis.android.views.button.RoundImageButton
import health.mentalis.shared.components.Screen
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.dialogs.task.ChangeTaskInputMethodDialog
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.statistics.logger.TaskStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

open class StandardTaskContent @JvmOverloads constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ServiceLocatorAware {

    /**
     * All sizes are in dp and are turned into pixels with GraphicUtils.convDpToPx against the
     * screen's context each time layout params are built.
     */
    companion object {
        /**
         * Every button gets this much horizontal space including its start and end margins, so the
         * row keeps nearly the same width whichever button is selected.
         */
        const val TASK_TYPE_BUTTON_TOTAL_WIDTH_IN_DP: Int = 95
        const val TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP: Int = 60
        const val TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP: Int = 85
    }

    /**
     * Supplied by the host of this view. This class itself calls only onPermissionsGranted and
     * onPermissionsRejected on it; the rest is reachable by others through the public callback
     * field.
     */
    interface Callback {
        val permissionsHelper: PermissionsHelper
        val taskStatisticEventLogger: TaskStatisticEventLogger

        fun onTaskDoneBeforeCelebration(continueFunction: () -> Unit)

        fun onTaskDoneAfterCelebration()

        fun onPermissionsGranted()

        fun onPermissionsRejected()
    }

    /**
     * Resolved through the service locator by property delegation and read only inside initialize.
     */
    private val taskDao: TaskDao by this.serviceLocator.get(TaskDao::class)
    private val trainingDao: TrainingDao by this.serviceLocator.get(TrainingDao::class)
    private val competenceDao: CompetenceDao by this.serviceLocator.get(CompetenceDao::class)
    private val appContentDao: AppContentDao by this.serviceLocator.get(AppContentDao::class)
    private val changeTaskInputMethodDialog: ChangeTaskInputMethodDialog by this.serviceLocator.get(ChangeTaskInputMethodDialog::class)

    /**
     * Set by initialize (screen, callback, task, training, competence, appContent) or by the
     * initialize*TaskLogic methods (taskLogic); reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screen: Screen
    lateinit var callback: Callback
    lateinit var task: Task
    lateinit var training: Training
    lateinit var competence: Competence
    lateinit var appContent: AppContent
    lateinit var taskLogic: TaskLogic

    /**
     * Must be called once after the view is inflated, because it looks up child views by id and
     * stores the screen that later layout-param methods need for dp conversion.
     */
    fun initialize(screen: Screen, callback: Callback, taskUuid: String) {
        this.screen = screen
        this.callback = callback

        // The !! throws if no task exists for taskUuid; each following lookup uses the uuid held
        // by the object found just before it.
        this.task = taskDao.getByUuid(taskUuid)!!
        this.training = trainingDao.getByUuid(this.task.trainingUuid)
        this.competence = competenceDao.getByUuid(this.training.competenceUuid)
        this.appContent = appContentDao.getByUuid(this.competence.appContentUuid)

        // All six type buttons start at the deselected size, and their row is hidden, so no type
        // appears chosen at first.
        this.resetTaskTypeButtons()
        this.findViewById<LinearLayout>(R.id.taskTypeButtonsContainer).visibility = View.GONE

        // The initial logic is attached without clearing the task-specific container, unlike a
        // later type switch.
        this.initializeNoActionTaskLogic()
    }

    fun taskTypeAudioButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToAudio)
    }

    fun taskTypeNumberedListButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToNumberedList)
    }

    fun taskTypePhotoButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToPhoto)
    }

    fun taskTypeQuizButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToQuiz)
    }

    fun taskTypeRatingButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToRating)
    }

    fun taskTypeTextButtonClicked() {
        this.displayChangeTaskInputDialogOrChangeSelectedTaskType(this::changeSelectedTaskTypeToText)
    }

    /**
     * An enabled done button is taken to mean there is input that switching would discard, so the
     * switch is handed to the dialog as continueFunction; otherwise the switch runs at once.
     */
    private fun displayChangeTaskInputDialogOrChangeSelectedTaskType(continueFunction: () -> Unit) {
        if (this.findViewById<Button>(R.id.doneButton).isEnabled) {
            this.changeTaskInputMethodDialog.showChangeTaskInputMethodDialog(this.screen, continueFunction)
        } else {
            continueFunction()
        }
    }

    /**
     * Order matters: the container is emptied before the new logic adds its view, and all buttons
     * are reset before the chosen one is enlarged, so exactly one ends up at the selected size.
     */
    private fun changeSelectedTaskTypeToAudio() {
        this.clearTaskSpecificLayoutContainer()
        this.initializeAudioTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypeAudioButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    private fun changeSelectedTaskTypeToNumberedList() {
        this.clearTaskSpecificLayoutContainer()
        this.initializeNumberedListTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypeNumberedListButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    private fun changeSelectedTaskTypeToPhoto() {
        this.clearTaskSpecificLayoutContainer()
        this.initializePhotoTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypePhotoButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    private fun changeSelectedTaskTypeToQuiz() {
        this.clearTaskSpecificLayoutContainer()
        this.initializeQuizTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypeQuizButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    private fun changeSelectedTaskTypeToRating() {
        this.clearTaskSpecificLayoutContainer()
        this.initializeRatingTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypeRatingButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    private fun changeSelectedTaskTypeToText() {
        this.clearTaskSpecificLayoutContainer()
        this.initializeTextTaskLogic()
        this.resetTaskTypeButtons()
        this.findViewById<RoundImageButton>(R.id.taskTypeTextButton).layoutParams = this.getSelectedTaskTypeButtonLayoutParams()
    }

    /**
     * Each button receives its own freshly built params object, because one LayoutParams instance
     * should not be shared between views.
     */
    private fun resetTaskTypeButtons() {
        this.findViewById<RoundImageButton>(R.id.taskTypeAudioButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
        this.findViewById<RoundImageButton>(R.id.taskTypeNumberedListButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
        this.findViewById<RoundImageButton>(R.id.taskTypePhotoButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
        this.findViewById<RoundImageButton>(R.id.taskTypeQuizButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
        this.findViewById<RoundImageButton>(R.id.taskTypeRatingButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
        this.findViewById<RoundImageButton>(R.id.taskTypeTextButton).layoutParams = this.getDeselectedTaskTypeButtonLayoutParams()
    }

    /**
     * Worked numbers: size 60dp, start and end margins (95-60)/2 = 17dp by integer division, top
     * and bottom (85-60)/2 = 12dp. The slot is 94dp wide and 84dp tall, one dp short of the
     * selected 95 by 85 because of the rounding down.
     */
    private fun getDeselectedTaskTypeButtonLayoutParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(
            GraphicUtils.convDpToPx(this.screen.asContext(), TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP),
            GraphicUtils.convDpToPx(this.screen.asContext(), TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP))
        params.marginStart = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_TOTAL_WIDTH_IN_DP - TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP) / 2)
        params.marginEnd = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_TOTAL_WIDTH_IN_DP - TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP) / 2)
        params.topMargin = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP - TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP) / 2)
        params.bottomMargin = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP - TASK_TYPE_BUTTON_SIZE_DESELECTED_IN_DP) / 2)
        return params
    }

    /**
     * Worked numbers: size 85dp, start and end margins (95-85)/2 = 5dp, no vertical margin. The
     * slot is 95dp wide and 85dp tall, the height the deselected margins pad up to.
     */
    private fun getSelectedTaskTypeButtonLayoutParams(): LinearLayout.LayoutParams {
        val params = LinearLayout.LayoutParams(
            GraphicUtils.convDpToPx(this.screen.asContext(), TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP),
            GraphicUtils.convDpToPx(this.screen.asContext(), TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP))
        params.marginStart = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_TOTAL_WIDTH_IN_DP - TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP) / 2)
        params.marginEnd = GraphicUtils.convDpToPx(this.screen.asContext(), (TASK_TYPE_BUTTON_TOTAL_WIDTH_IN_DP - TASK_TYPE_BUTTON_SIZE_SELECTED_IN_DP) / 2)
        params.topMargin = 0
        params.bottomMargin = 0
        return params
    }

    /**
     * Removes the previous logic's view and shows both the container and the done button again,
     * since a logic may have hidden the button through setDoneButtonVisible.
     */
    private fun clearTaskSpecificLayoutContainer() {
        this.findViewById<FrameLayout>(R.id.taskSpecificContentLayout).removeAllViews()
        this.findViewById<FrameLayout>(R.id.taskSpecificContentLayout).visibility = View.VISIBLE
        this.findViewById<Button>(R.id.doneButton).visibility = View.VISIBLE
    }

    private fun initializeAudioTaskLogic() {
        this.taskLogic = AudioTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    private fun initializeNoActionTaskLogic() {
        this.taskLogic = NoActionTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    private fun initializeNumberedListTaskLogic() {
        this.taskLogic = NumberedListTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    private fun initializePhotoTaskLogic() {
        this.taskLogic = PhotoTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    private fun initializeQuizTaskLogic() {
        this.initializeTaskLogic()
    }

    private fun initializeRatingTaskLogic() {
        this.taskLogic = RatingTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    private fun initializeTextTaskLogic() {
        this.taskLogic = TextTaskLogic(this.serviceLocator, this.screen, this, this.task)
        this.initializeTaskLogic()
    }

    /**
     * The logic's initialize runs before taskSpecificView is read. The view is attached to the
     * container first and is only then given the logic.
     */
    private fun initializeTaskLogic() {
        this.taskLogic.initialize()

        // Display task-specific view, if the TaskLogic provides one:
        this.taskLogic.taskSpecificView?.let {
            this.findViewById<FrameLayout>(R.id.taskSpecificContentLayout).addView(it)
            (it as AbstractTaskContentLayout<TaskLogic>).initialize(this.taskLogic)
        }

        this.checkPermissions()
    }

    /**
     * When the logic requires no permissions, permission handling finishes at once by reporting
     * success to the callback.
     */
    private fun checkPermissions() {
        this.taskLogic.requiredPermissions.let { permissions ->
            if (permissions.isEmpty()) {
                this.onPermissionsGranted()
            }
        }
    }

    /**
     * onStart, onShow, onHide and onStop only forward to whichever TaskLogic is current, so they
     * need initialize to have run first.
     */
    fun onStart() {
        this.taskLogic.onStart()
    }

    fun onShow() {
        this.taskLogic.onShow()
    }

    fun onHide() {
        this.taskLogic.onHide()
    }

    fun onStop() {
        this.taskLogic.onStop()
    }

    /**
     * Forwards the result unchanged, so only the currently selected logic sees it; a result
     * arriving after a type switch goes to the new logic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        this.taskLogic.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Public so that outcomes can be reported from outside; it only relays to the callback.
     */
    fun onPermissionsGranted() {
        this.callback.onPermissionsGranted()
    }

    fun onPermissionsRejected() {
        this.callback.onPermissionsRejected()
    }

    /**
     * GONE also removes the button from layout, so it takes no space, unlike INVISIBLE.
     */
    fun setDoneButtonVisible(visible: Boolean) {
        this.findViewById<Button>(R.id.doneButton).visibility = if (visible) { View.VISIBLE } else { View.GONE }
    }

    /**
     * Besides the button itself, this flag decides whether a type switch first shows the
     * change-input-method dialog.
     */
    fun setDoneButtonEnabled(enabled: Boolean) {
        this.findViewById<Button>(R.id.doneButton).isEnabled = enabled
    }

    /**
     * Completion handling is left entirely to the current TaskLogic.
     */
    fun doneButtonClicked() {
        this.taskLogic.onDoneButtonClicked()
    }
}
