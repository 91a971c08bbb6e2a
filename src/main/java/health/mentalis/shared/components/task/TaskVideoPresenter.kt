/*
 * Loads the video content block named by a navigation extra and shows it on the task video screen,
 * with the training's name as the title. initializeExtras must run before create, because create
 * reads the UUID that initializeExtras stores. create follows the block to its task, then to the
 * training, the competence and the app content, and fills the lateinit fields that the statistic
 * UUID getters read. If the block is not a video block or has no task, create logs an error and
 * returns early, and those fields stay unset.
 */
package health.mentalis.shared.components.task

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.contentblock.VideoContentBlock
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.logger.TaskStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TaskVideoPresenter(
        serviceLocator: ServiceLocator,
        screen: TaskVideoScreen
) : BasePresenter<TaskVideoScreen>(serviceLocator, screen), StatisticEventLoggerDataProvider {

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("TaskVideo")

        const val EXTRA_VIDEO_CONTENT_BLOCK_UUID = "EXTRA_VIDEO_CONTENT_BLOCK_UUID"
    }

    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val taskDao: TaskDao by serviceLocator.get()
    private val trainingDao: TrainingDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()

    /**
     * This presenter is passed as the logger's data provider. The three UUID getters below read
     * lateinit fields, so they throw if used before create has filled them.
     */
    override val statisticEventLogger: TaskStatisticEventLogger =
            statisticEventLoggerFactory.createTaskStatisticEventLogger(
                    TaskStatisticEventLogger.Component.TaskVideoScreen,
                    null,
                    this
            )

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override val statisticEventCompetenceUuid get() = competence.uuid
    override val statisticEventTrainingUuid get() = training.uuid
    override val statisticEventTaskUuid get() = task.uuid

    /**
     * Set only in initializeExtras. create throws if it runs before initializeExtras.
     */
    private lateinit var videoContentBlockUuid: String
    private lateinit var competence: Competence
    private lateinit var training: Training
    private lateinit var task: Task

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)

        videoContentBlockUuid = componentNavigationData.getStringNotNull(EXTRA_VIDEO_CONTENT_BLOCK_UUID)
    }

    override fun create() {
        super.create()

        val contentBlock = contentBlockDao.getByUuid(videoContentBlockUuid)

        // Rejects null and any block that is not a video block. The smart cast that follows lets
        // the subtitle and resize-mode fields be read below.
        if (contentBlock !is VideoContentBlock) {
            logger.e("video content block not found")
            return
        }

        // A block with no task UUID, or whose task lookup yields null, ends create here. The task,
        // training and competence fields then stay unset.
        task = contentBlock.taskUuid?.let { taskDao.getByUuid(it) } ?: run {
            logger.e("the video content block does not belong to a task")
            return
        }

        training = trainingDao.getByUuid(task.trainingUuid)
        competence = competenceDao.getByUuid(training.competenceUuid)
        val appContent = appContentDao.getByUuid(competence.appContentUuid)

        screen.setTitle(training.name)
        // The block's own UUID is used as the video key, and the subtitle language comes from the
        // app content.
        screen.setVideo(contentBlock.uuid, contentBlock.subtitles, appContent.language, contentBlock.resizeMode)
    }
}
