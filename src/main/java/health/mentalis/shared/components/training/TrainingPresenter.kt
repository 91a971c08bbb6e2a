/*
 * Runs one training session: it loads the training, its competence and tasks, opens a training run
 * and shows one page at a time through a PageManager. initializeExtras must run before create,
 * because create reads the required training UUID and the optional run client UUID. show, hide and
 * the task statistic getter read whichever page manager showPage set last, so they need create to
 * have shown a page. A requested run that already has a resolved time opens read-only: no start
 * notification, no timestamp writes, a banner, and it always starts at the first task.
 */
package health.mentalis.shared.components.training

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.training.pages.FinishTrainingPageManager
import health.mentalis.shared.components.training.pages.PageManager
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.dialogs.favorites.RemoveFavoriteDialogFacade
import health.mentalis.shared.dialogs.training.RepeatTrainingDialogFacade
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.trainings.TrainingRunManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.statistics.logger.TrainingStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingPresenter(
    serviceLocator: ServiceLocator,
    screen: TrainingScreen,
) : BasePresenter<TrainingScreen>(serviceLocator, screen), StatisticEventLoggerDataProvider {

	/**
	 * Navigation extra keys read by initializeExtras. The training UUID is required; the run
	 * client UUID may be missing.
	 */
	companion object {
		val COMPONENT_IDENTIFIER = ComponentIdentifier("Training")

		const val EXTRA_TRAINING_UUID = "EXTRA_TRAINING_UUID"
		const val EXTRA_TRAINING_RUN_CLIENT_UUID = "EXTRA_TRAINING_RUN_CLIENT_UUID"
	}

	private lateinit var trainingUuid: String
	/**
	 * Null means the current run comes from getOrCreateTrainingRun. A value means that exact
	 * stored run is opened.
	 */
	private var trainingRunClientUuid: String? = null

	private lateinit var training: Training
	private lateinit var competence: Competence
	private lateinit var tasks: List<Task>
	private lateinit var trainingRun: TrainingRun
	/**
	 * True only when a specific run was requested and that run already has resolvedAt. It blocks
	 * the start notification and both timestamp writes.
	 */
	private var isReadOnlyMode: Boolean = false

	/**
	 * Replaced on every showPage call. Reading it before the first page is shown throws, because
	 * it is lateinit.
	 */
	private lateinit var activePageManager: PageManager

	enum class ShowPageAnimation {
		None, PreviousPage, NextPage
	}

	private val trainingRunManager: TrainingRunManager by serviceLocator.get()
	private val favoritesManager: FavoritesManager by serviceLocator.get()
	private val trainingRunDao: TrainingRunDao by serviceLocator.get()
	private val taskRunDao: TaskRunDao by serviceLocator.get()
	private val competenceDao: CompetenceDao by serviceLocator.get()
	private val trainingDao: TrainingDao by serviceLocator.get()
	private val taskDao: TaskDao by serviceLocator.get()

	private val removeFavoriteDialogFacade: RemoveFavoriteDialogFacade by serviceLocator.get()
	private val repeatTrainingDialogFacade: RepeatTrainingDialogFacade by serviceLocator.get()
	private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

	override val statisticEventLogger =
		statisticEventLoggerFactory.createTrainingStatisticEventLogger(
			TrainingStatisticEventLogger.Component.TrainingScreen,
			this
		)

	override val componentIdentifier: ComponentIdentifier get() {
		return COMPONENT_IDENTIFIER
	}

	/**
	 * Reads lateinit fields, so it is valid only after create has loaded them.
	 */
	override val statisticEventCompetenceUuid: String get() {
		return competence.uuid
	}

	override val statisticEventTrainingUuid: String get() {
		return training.uuid
	}

	/**
	 * Only task pages report a task; the finish page reports null.
	 */
	override val statisticEventTaskUuid: String? get() {
		return when (val pageManager = activePageManager) {
			is TaskPageManager -> pageManager.getTaskRun().taskUuid
			else -> null
		}
	}

	override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
		super.initializeExtras(componentNavigationData)

		trainingUuid = componentNavigationData.getStringNotNull(EXTRA_TRAINING_UUID)
		trainingRunClientUuid = componentNavigationData.getString(EXTRA_TRAINING_RUN_CLIENT_UUID)
	}

	override fun create() {
		super.create()

		training = trainingDao.getByUuid(trainingUuid)
		competence = competenceDao.getByUuid(training.competenceUuid)
		tasks = taskDao.getByTraining(trainingUuid)

		val clientUuid = trainingRunClientUuid
		if (clientUuid != null) {
			// The !! throws if no stored run has this client UUID.
			trainingRun = trainingRunDao.getByClientUuid(clientUuid)!!
			isReadOnlyMode = (trainingRun.resolvedAt != null)
		} else {
			trainingRun = trainingRunManager.getOrCreateTrainingRun(trainingUuid)
			isReadOnlyMode = false
		}

		if (!isReadOnlyMode) {
			// Skipped for resolved runs, so viewing history does not count as resuming the
			// training.
			therapyPlanAlgorithmManager.notifyTrainingStartedOrResumed(trainingUuid)
		}

		screen.setTitle(training.name)

		if (isReadOnlyMode) {
			initializeBanner()
		}

		// Fetched in both modes but used only when the run is writable.
		val lastVisitedTaskRun = taskRunDao.getLastVisited(trainingRun.clientUuid)

		// Resume at the last visited task, unless the training run is opened read-only.
		if (lastVisitedTaskRun != null && !isReadOnlyMode) {
			// Linear search by UUID. For example, if the last visited task is the third in the
			// list, the page for index 2 is shown and create returns at once.
			for ((taskIndex, task) in tasks.withIndex()) {
				if (task.uuid == lastVisitedTaskRun.taskUuid) {
					showTaskPage(taskIndex, ShowPageAnimation.None)
					return
				}
			}

			// No task of this training matches the last visited TaskRun.
		}

		// Otherwise start with the first task.
		showTaskPage(0, ShowPageAnimation.None)
	}

	override fun show() {
		super.show()
		activePageManager.onShow()
	}

	override fun hide() {
		// The page is told it is hiding before the visit time is stored, and the base class goes
		// last.
		activePageManager.onHide()
		updateTrainingRunLastVisitedAt()

		super.hide()
	}

	private fun initializeBanner() {
		if (trainingRun.resolvedAt != null) {
			val formattedDateText = dateFormatUtil.formatDateTimeTzInUserTimeZone(
				stringResolver.get("TASK_READ_ONLY_DATE_FORMAT"),
				trainingRun.resolvedAt!!
			)
			// The banner shows the resolve date in the user's time zone and whether the algorithm
			// allows a repeat.
			screen.setBanner(true, formattedDateText, therapyPlanAlgorithmManager.isTrainingRepeatable(trainingUuid))
		}
	}

	fun goToCompetenceIntroVideo() {
		// The component is finished before navigating, so this screen does not stay behind the
		// intro video.
		screen.finishComponent()
		componentNavigator.goToCompetenceIntroVideo(navigationComponentState, trainingUuid, trainingRunClientUuid)
	}

	fun finishTraining(isDeepenEnabled: Boolean) {
		// resolvedAt is written only when the run is writable, but notifyTrainingFinished is
		// called in both modes. Deepening is optional and happens after that.
		updateTrainingRunResolvedAt()

		therapyPlanAlgorithmManager.notifyTrainingFinished(training.uuid)

		if (isDeepenEnabled) {
			therapyPlanAlgorithmManager.deepenCompetence(competence.uuid)
		}

		screen.finishComponent()
	}

	fun showTaskPage(taskIndex: Int, animation: ShowPageAnimation) {
		// taskIndex must lie within tasks; tasks[taskIndex] throws otherwise.
		val task = tasks[taskIndex]

		val pageManager = TaskPageManager(
			serviceLocator,
			this,
			competence,
			training,
			tasks,
			task,
			trainingRun,
			isReadOnlyMode
		)
		// Progress is the share of tasks before this one. For example, index 2 of 5 gives 40.0,
		// the first task gives 0.0 and the finish page uses 100.0.
		showPage(pageManager, animation, (taskIndex.toDouble() / tasks.size.toDouble()) * 100)
	}

	fun showFinishTrainingPage() {
		val pageManager = FinishTrainingPageManager(
			serviceLocator,
			this,
			competence,
			tasks
		)
		showPage(pageManager, ShowPageAnimation.NextPage, 100.0)
	}

	/**
	 * The active manager is swapped before the screen renders, so getters called during rendering
	 * see the new page.
	 */
	private fun showPage(pageManager: PageManager, animation: ShowPageAnimation, progressInPercent: Double) {
		activePageManager = pageManager
		screen.setProgress(progressInPercent)
		screen.showPage(pageManager, animation)
	}

	fun isTrainingFavorizable(): Boolean {
		return therapyPlanAlgorithmManager.isFavorizable(trainingUuid)
	}

	fun isTrainingFavorite(): Boolean {
		return favoritesManager.isFavorite(trainingUuid)
	}

	fun onAddFavoriteClicked() {
		favoritesManager.addFavorite(
			trainingUuid,
			screen,
			FavoritesStatisticEventLogger.Component.TrainingScreen
		)
	}

	/**
	 * The optional callback runs only from inside the completion lambda that removeFavorite
	 * receives.
	 */
	fun onRemoveFavoriteClicked(callback: (() -> Unit)? = null) {
		favoritesManager.removeFavorite(
			trainingUuid,
			screen,
			FavoritesStatisticEventLogger.Component.TrainingScreen
		) {
			if (callback != null) {
				callback()
			}
		}
	}

	fun onRepeatTrainingClicked() {
		// On confirm, the screen closes, the algorithm is asked to suggest this training again, a
		// dashboard message is queued and then the app navigates to the training or its intro
		// video.
		repeatTrainingDialogFacade.showRepeatTrainingDialog(
			screen,
			onConfirmClicked = {
				screen.finishComponent()
				therapyPlanAlgorithmManager.suggestTraining(
					training.uuid,
					TrainingEvent.Origin.Training,
					"RepeatClickedInOldTrainingRun"
				)
				temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_HISTORY")
				componentNavigator.goToTrainingOrCompetenceIntroVideo(navigationComponentState, training.uuid)
			}
		)
	}

	/**
	 * This does nothing in read-only mode, so resolved runs keep their stored visit time. The time
	 * is local time with its offset.
	 */
	private fun updateTrainingRunLastVisitedAt() {
		if (!isReadOnlyMode) {
			trainingRunDao.updateLastVisitedAt(trainingRun.clientUuid, DateTimeTz.nowLocal())
		}
	}

	/**
	 * In read-only mode an existing resolvedAt is never overwritten.
	 */
	private fun updateTrainingRunResolvedAt() {
		if (!isReadOnlyMode) {
			trainingRunDao.updateResolvedAt(trainingRun.clientUuid, DateTimeTz.nowLocal())
		}
	}

	fun isReadOnlyMode() = isReadOnlyMode

	/**
	 * This reads the loaded training, so it is valid only after create.
	 */
	fun getTrainingUuid() = training.uuid
}
