/*
 * Shows a competence's intro video for a training, then hands off to that training.
 * initializeExtras must run before create. It reads a required training UUID and an optional run
 * client UUID from the navigation data. create then loads the training, its competence and the app
 * content through the DAOs, and pushes the title and video to the screen. When the screen reports
 * that the video has finished, the component closes and navigates to the training with the same
 * UUIDs, which also feed the statistics logger's getters.
 */
package health.mentalis.shared.components.competence

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.model.database.appcontent.contentblock.VideoContentBlock
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.logger.CompetenceStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CompetenceIntroVideoPresenter(
    serviceLocator: ServiceLocator, screen: CompetenceIntroVideoScreen
) : BasePresenter<CompetenceIntroVideoScreen>(serviceLocator, screen), StatisticEventLoggerDataProvider {
    private val appContentDao: AppContentDao by serviceLocator.get(AppContentDao::class)
    private val competenceDao: CompetenceDao by serviceLocator.get(CompetenceDao::class)
    private val trainingDao: TrainingDao by serviceLocator.get(TrainingDao::class)
    private val contentBlockDao: ContentBlockDao by serviceLocator.get(ContentBlockDao::class)

    /**
     * The logger receives this presenter as its data provider, so it reads the two UUID getters
     * below.
     */
    override val statisticEventLogger: CompetenceStatisticEventLogger = statisticEventLoggerFactory.createCompetenceStatisticEventLogger(
        CompetenceStatisticEventLogger.Component.CompetenceIntroVideoScreen,
        this
    )

    /**
     * Both getters throw if read before create, because training and competence are lateinit.
     */
    override val statisticEventTrainingUuid: String
        get() = training.uuid
    override val statisticEventCompetenceUuid: String
        get() = competence.uuid

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("CompetenceIntroVideo")
        /**
         * These are the navigation data keys for the training UUID and the run client UUID.
         */
        const val EXTRA_TRAINING_UUID: String = "EXTRA_TRAINING_UUID"
        const val EXTRA_TRAINING_RUN_CLIENT_UUID: String = "EXTRA_TRAINING_RUN_CLIENT_UUID"
    }

    private lateinit var trainingUuid: String
    private var trainingRunClientUuid: String? = null
    private lateinit var training: Training
    private lateinit var competence: Competence

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)

        // The training UUID must be present; the run client UUID may be absent and then stays
        // null.
        trainingUuid = componentNavigationData.getStringNotNull(EXTRA_TRAINING_UUID)
        trainingRunClientUuid = componentNavigationData.getString(EXTRA_TRAINING_RUN_CLIENT_UUID)
    }

    override fun create() {
        super.create()

        training = trainingDao.getByUuid(trainingUuid)

        // Each lookup depends on the one before it: the competence comes from the training, and
        // the app content from the competence.
        competence = competenceDao.getByUuid(training.competenceUuid)

        var appContent = appContentDao.getByUuid(competence.appContentUuid)

        screen.setTitle(competence.name)

        val introVideoContentBlockUuid = competence.introVideoContentBlockUuid
        // If there is no intro video block, only the title is set.
        if (introVideoContentBlockUuid != null) {
            // The block at this UUID must be a VideoContentBlock, or the cast throws.
            var contentBlock: VideoContentBlock = contentBlockDao.getByUuid(introVideoContentBlockUuid) as VideoContentBlock
            // The subtitle language comes from the app content, not from the video block.
            screen.setVideo(contentBlock.uuid, contentBlock.subtitles, appContent.language, contentBlock.resizeMode)
        }
    }

    fun onVideoFinished() {
        // The component closes before navigating, and both UUIDs from the extras are passed on
        // unchanged.
        screen.finishComponent()

        componentNavigator.goToTraining(navigationComponentState, trainingUuid, trainingRunClientUuid)
    }
}
