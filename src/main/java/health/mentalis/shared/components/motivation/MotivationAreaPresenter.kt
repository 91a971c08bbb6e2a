/*
 * Builds the motivation list for the screen from the default app content's motivation entries. An
 * entry is kept only if its content block has a task uuid and that task's training has resolved
 * runs. The kept entries are sorted and passed to the screen. show() triggers this load and also
 * reads a boolean preference to decide whether the first-time introduction message appears;
 * closing that message writes the same key back as true. A click on a run navigates to the
 * training with that run's client id. Repeating a training suggests it to the therapy plan
 * algorithm, queues a dashboard message, then navigates.
 */
package health.mentalis.shared.components.motivation

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.MotivationAreaContentDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.statistics.logger.MotivationStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class MotivationAreaPresenter(
    serviceLocator: ServiceLocator,
    screen: MotivationAreaScreen,
) : BasePresenter<MotivationAreaScreen>(serviceLocator, screen) {

    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get(TemporaryMessagesManager::class)

    private val motivationAreaContentDao: MotivationAreaContentDao by serviceLocator.get(MotivationAreaContentDao::class)
    private val appContentDao: AppContentDao by serviceLocator.get(AppContentDao::class)
    private val trainingRunDao: TrainingRunDao by serviceLocator.get(TrainingRunDao::class)
    private val contentBlockDao: ContentBlockDao by serviceLocator.get(ContentBlockDao::class)
    private val taskDao: TaskDao by serviceLocator.get(TaskDao::class)

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override val statisticEventLogger: MotivationStatisticEventLogger =
        statisticEventLoggerFactory.createMotivationStatisticEventLogger(MotivationStatisticEventLogger.Component.MotivationAreaScreen)

    override fun show() {
        super.show()

        // Comparing with != true covers both a missing preference (null) and false, so the message
        // keeps showing until the close handler stores true.
        if (appPreferenceDao.getBoolean("motivation_introduction_message_closed") != true)
            screen.showOpenMotivationFirstTimeMessage()

        refreshMotivationAreaContent()
    }

    private fun refreshMotivationAreaContent() {
        val motivationContent = motivationAreaContentDao.getByAppContent(appContentDao.getDefault().uuid)

        // mapNotNull drops entries whose content block is missing, whose block has no task uuid,
        // or whose training has no resolved runs.
        val list = motivationContent.mapNotNull { motivationAreaContent ->
            val taskUuid =
                contentBlockDao.getByUuid(motivationAreaContent.contentBlockUuid)?.taskUuid
            if (taskUuid != null) {
                // A content block's task uuid must exist in the task table; otherwise !! throws
                // and the whole refresh stops.
                val task = taskDao.getByUuid(taskUuid)!!
                val resolvedTrainingRuns = trainingRunDao.getResolvedTrainingRunsByTrainingUuid(task.trainingUuid)
                if (resolvedTrainingRuns.isNotEmpty()) {
                    MotivationAreaContentItemData(
                        title = motivationAreaContent.title,
                        contentBlockUuid = motivationAreaContent.contentBlockUuid,
                        trainingUuid = task.trainingUuid,
                        resolvedTrainingRuns = resolvedTrainingRuns
                    )
                } else null
            } else null
        }.sortedByDescending { it.resolvedTrainingRuns.first().resolvedAt }
        screen.refreshMotivationAreaContent(list)
    }

    /**
     * The run client uuid selects a specific run to open, whereas the repeat path passes only the
     * training uuid.
     */
    fun onTrainingClicked(trainingUuid: String, trainingRunClientUuid: String) {
        componentNavigator.goToTrainingOrCompetenceIntroVideo(
            navigationComponentState,
            trainingUuid,
            trainingRunClientUuid
        )
    }

    fun onRepeatTrainingButtonClicked(trainingUuid: String) {
        therapyPlanAlgorithmManager.suggestTraining(
            trainingUuid,
            TrainingEvent.Origin.Motivation,
            "RepeatTrainingClicked"
        )
        // This is queued for the dashboard, so the notice about the changed therapy plan appears
        // there rather than on this screen.
        temporaryMessagesManager.createMessage(
            "DASHBOARD",
            "THERAPY_PLAN_CHANGED_VIA_MOTIVATION"
        )

        componentNavigator.goToTrainingOrCompetenceIntroVideo(
            navigationComponentState,
            trainingUuid
        )
    }

    fun onOpenMotivationFirstTimeMessageCloseClicked() {
        // This is the same key that show() reads, so later show() calls skip the introduction
        // message.
        appPreferenceDao.putBoolean("motivation_introduction_message_closed", true)
    }

    companion object {
        /**
         * This is returned by componentIdentifier for every instance of the presenter.
         */
        val COMPONENT_IDENTIFIER = ComponentIdentifier("MotivationArea")
    }
}
