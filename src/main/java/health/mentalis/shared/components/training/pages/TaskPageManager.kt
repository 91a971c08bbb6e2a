/*
 * Drives one task page within a training. The secondary constructor loads the task's content
 * blocks, gets or creates the task run and builds a state manager keyed by the training run and
 * task run ids. The page also supplies the competence, training and task uuids to its own
 * statistics logger. initialize must come next, because onShow, onHide and setContentBlockValid
 * use the callback it stores. Leaving the page, by hide or by navigation, saves state and stamps
 * the last-visited time unless read-only. Navigation then picks the neighbouring page or falls
 * back to the intro video or the finish page, and triggers an upload.
 */
package health.mentalis.shared.components.training.pages

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.manager.trainings.TaskStateManagerImpl
import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.factory.StatisticEventLoggerFactory
import health.mentalis.shared.statistics.logger.TaskStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.get

class TaskPageManager(
        serviceLocator: ServiceLocator
) : PageManager(), StatisticEventLoggerDataProvider {

    private val statisticEventLoggerFactory: StatisticEventLoggerFactory by serviceLocator.get()
    private val trainingRunManager: TrainingRunManager by serviceLocator.get()
    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val taskRunDao: TaskRunDao by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    /**
     * Built during property initialization with this page as data provider. The uuid getters below
     * read lateinit fields, so they only work once the secondary constructor has assigned them.
     */
    private val statisticEventLogger: TaskStatisticEventLogger = statisticEventLoggerFactory.createTaskStatisticEventLogger(
            component = TaskStatisticEventLogger.Component.TrainingScreen,
            view = TaskStatisticEventLogger.View.TaskView,
            dataProvider = this
    )

    private lateinit var taskPageManagerCallback: TaskPageManagerCallback
    private lateinit var presenter: TrainingPresenter
    private lateinit var competence: Competence

    private lateinit var training: Training
    private lateinit var tasksOfTraining: List<Task>
    private lateinit var task: Task
    private lateinit var contentBlocks: List<ContentBlock>
    private lateinit var trainingRun: TrainingRun
    private lateinit var taskRun: TaskRun
    private var isReadOnlyMode: Boolean = false

    /**
     * Maps a content block uuid to its last reported validity. Blocks that never reported are not
     * counted, so an empty map counts as all valid.
     */
    private lateinit var contentBlocksValid: MutableMap<String, Boolean>
    lateinit var taskStateManager: TaskStateManager
        private set

    fun getTrainingRun() = trainingRun
    fun getTaskRun() = taskRun

    fun initialize(taskPageManagerCallback: TaskPageManagerCallback) {
        this.taskPageManagerCallback = taskPageManagerCallback
        taskPageManagerCallback.initialize(presenter, task.headerImageKey, task.title, contentBlocks, isReadOnlyMode)

        statisticEventLogger.logViewEnter()
        statisticEventLogger.logTaskOpened()

        // Tasks are matched by uuid, not by identity.
        val isFirstTaskOfTraining = task.uuid == tasksOfTraining.first().uuid
        if (isFirstTaskOfTraining) {
            // The first task has no earlier task, so its previous button leads to the video
            // instead, and it is hidden when the competence has no intro video.
            taskPageManagerCallback.setPreviousTaskButtonToVideo(stringResolver.get("TRAINING_PREVIOUS_BUTTON_VIDEO_TEXT"))
            val isIntroVideoAvailable = competence.introVideoContentBlockUuid != null
            if (!isIntroVideoAvailable) {
                taskPageManagerCallback.setPreviousTaskButtonVisible(false)
            }
        }
    }

    constructor(serviceLocator: ServiceLocator,
                presenter: TrainingPresenter,
                competence: Competence,
                training: Training,
                tasksOfTraining: List<Task>,
                task: Task,
                trainingRun: TrainingRun,
                isReadOnlyMode: Boolean) : this(serviceLocator) {
        this.presenter = presenter
        this.competence = competence
        this.training = training
        this.tasksOfTraining = tasksOfTraining
        this.task = task
        this.contentBlocks = contentBlockDao.getByTask(task.uuid)
        this.trainingRun = trainingRun
        // Reuses the run for this training run and task if one exists, otherwise creates it, so
        // revisiting a task keeps one run.
        this.taskRun = trainingRunManager.getOrCreateTaskRun(trainingRun.clientUuid, task.uuid)
        this.isReadOnlyMode = isReadOnlyMode
        this.contentBlocksValid = mutableMapOf()
        // Must come after taskRun is assigned, since it needs the task run's client uuid.
        taskStateManager = TaskStateManagerImpl(serviceLocator, trainingRun.clientUuid, taskRun.clientUuid)
    }

    override val statisticEventCompetenceUuid: String get() {
        return competence.uuid
    }

    override val statisticEventTrainingUuid: String get() {
        return training.uuid
    }

    override val statisticEventTaskUuid: String get() {
        return task.uuid
    }

    override fun onShow() {
        // State is refreshed before the view is shown and asked to update its content blocks from
        // it.
        taskStateManager.refreshState()
        taskPageManagerCallback.onShow()
        taskPageManagerCallback.updateContentBlocksState()
    }

    override fun onHide() {
        taskPageManagerCallback.onHide()
        onLeaveTaskPage()
    }

    override fun onDestroy() {
        statisticEventLogger.logViewLeave()
    }

    fun setContentBlockValid(contentBlockUuid: String, valid: Boolean) {
        contentBlocksValid[contentBlockUuid] = valid
        // The button is enabled when no block reported false; for example {a: true, b: false}
        // counts one false and disables it. Read-only mode always enables it.
        val allContentBlocksValid = contentBlocksValid.values.count { !it } == 0 || isReadOnlyMode
        taskPageManagerCallback.setNextTaskButtonEnabled(allContentBlocksValid)
    }

    fun onPreviousTaskButtonClicked() {
        statisticEventLogger.logTaskNavigateToPrevious()
        // State is saved and the visit is stamped before the presenter switches pages.
        onLeaveTaskPage()
        doGoToPreviousTask()
    }

    fun onNextTaskButtonClicked() {
        statisticEventLogger.logTaskNavigateToNext()
        // Read-only viewing logs navigation but never counts the task as resolved.
        if (!isReadOnlyMode) {
            statisticEventLogger.logTaskResolved()
        }
        onLeaveTaskPage()
        // Runs after the last-visited stamp and, like it, is skipped in read-only mode.
        updateTaskRunLastResolvedAt()
        doGoToNextTask()
    }

    private fun doGoToPreviousTask() {
        // If the task is not found, indexOfFirst gives -1, so the target becomes -2 and the intro
        // video is shown.
        val taskIndex = tasksOfTraining.indexOfFirst { it.uuid == task.uuid }
        val targetIndex = taskIndex - 1
        // Index 0 gives -1, which leaves the task list for the competence intro video.
        if (targetIndex < 0) {
            presenter.goToCompetenceIntroVideo()
        } else {
            presenter.showTaskPage(targetIndex, TrainingPresenter.ShowPageAnimation.PreviousPage)
        }
        // Upload runs after either branch.
        presenter.runUpload()
    }

    private fun doGoToNextTask() {
        val taskIndex = tasksOfTraining.indexOfFirst { it.uuid == task.uuid }
        val targetIndex = taskIndex + 1
        // With 3 tasks, index 2 gives target 3, which is at least the size, so the finish page is
        // shown.
        if (targetIndex >= tasksOfTraining.size) {
            presenter.showFinishTrainingPage()
        } else {
            presenter.showTaskPage(targetIndex, TrainingPresenter.ShowPageAnimation.NextPage)
        }
        presenter.runUpload()
    }

    private fun onLeaveTaskPage() {
        saveTaskState()
        updateTaskRunLastVisitedAt()
    }

    private fun saveTaskState() {
        if (!isReadOnlyMode) {
            // The view is asked to update its content block state first, then the state manager
            // saves; both are skipped in read-only mode.
            taskPageManagerCallback.updateContentBlocksState()
            taskStateManager.saveState()
        }
    }

    private fun updateTaskRunLastVisitedAt() {
        if (!isReadOnlyMode) {
            // Stamped with the current local time.
            taskRunDao.updateLastVisitedAt(taskRun.clientUuid, DateTimeTz.nowLocal())
        }
    }

    private fun updateTaskRunLastResolvedAt() {
        if (!isReadOnlyMode) {
            taskRunDao.updateResolvedAt(taskRun.clientUuid, DateTimeTz.nowLocal())
        }
    }
}
