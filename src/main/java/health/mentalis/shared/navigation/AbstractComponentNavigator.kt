/*
 * Builds a navigation request for each app screen and hands it to a subclass to carry out. Each
 * goTo method names a target component identifier and may write extras into a
 * ComponentNavigationData. goToComponent records the source component in that object, serializes
 * it to JSON and passes both forms to doGoToComponent. On arrival, processComponentNavigationData
 * decodes the string back into the same type, or builds a minimal object aimed at the presenter
 * when no string exists. openApp skips this path and starts onboarding from the splash component.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.avatar.AvatarSelectionPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.competence.CompetenceIntroVideoPresenter
import health.mentalis.shared.components.dashboard.DashboardPresenter
import health.mentalis.shared.components.emergency.EmergencyAreaPresenter
import health.mentalis.shared.components.faq.FaqCategoriesPresenter
import health.mentalis.shared.components.faq.FaqPresenter
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.game.GamePresenter
import health.mentalis.shared.components.history.HistoryPresenter
import health.mentalis.shared.components.imprint.ImprintPresenter
import health.mentalis.shared.components.instructions.InstructionsForUsePresenter
import health.mentalis.shared.components.introduction.AppIntroVideoPresenter
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.oss.OssLicensesPresenter
import health.mentalis.shared.components.password.change.PasswordChangePresenter
import health.mentalis.shared.components.password.reset.PasswordResetPresenter
import health.mentalis.shared.components.password.set.PasswordSetPresenter
import health.mentalis.shared.components.settings.SettingsPresenter
import health.mentalis.shared.components.splash.SplashPresenter
import health.mentalis.shared.components.synchronization.SynchronizationPresenter
import health.mentalis.shared.components.task.TaskVideoPresenter
import health.mentalis.shared.components.timeslotselection.TimeSlotSelectionPresenter
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.json.Json

/**
 * Defines component navigation logic.
 * Subclasses perform the actual navigation in [doGoToComponent].
 */
abstract class AbstractComponentNavigator(
    val serviceLocator: ServiceLocator
) : ComponentNavigator {

    /**
     * Shared by serializeComponentNavigationData and deserializeComponentNavigationData, so a
     * string written by goToComponent is read back with the same Json settings.
     */
    protected val json by serviceLocator.get<Json>()
    protected val taskDao by serviceLocator.get<TaskDao>()
    /**
     * Used only by openApp, which hands the first step of the app to this navigator.
     */
    protected val onboardingComponentNavigator by serviceLocator.get<OnboardingComponentNavigator>()

    /**
     * These three DAOs are read only by goToTrainingOrCompetenceIntroVideo to decide which screen
     * to open.
     */
    protected val competenceDao by serviceLocator.get<CompetenceDao>()
    protected val trainingDao by serviceLocator.get<TrainingDao>()
    protected val trainingRunDao by serviceLocator.get<TrainingRunDao>()

    /**
     * Called on the receiving side to turn whatever was attached to the navigation back into an
     * object the presenter can read extras from.
     */
    override fun processComponentNavigationData(
        presenter: Presenter,
        serializedComponentNavigationData: String?
    ): ComponentNavigationData {
        // When nothing was attached, such as a screen shown without going through goToComponent, a
        // fresh object targeting the presenter's own identifier is built. Its from-identifier and
        // extras are not set here. A malformed string makes decodeFromString throw a
        // kotlinx.serialization exception.
        return if (serializedComponentNavigationData != null) {
            deserializeComponentNavigationData(serializedComponentNavigationData)
        } else {
            ComponentNavigationData(
                toComponentIdentifier = presenter.componentIdentifier
            )
        }
    }

    /**
     * Common path for every goTo method except openApp and goToTrainingOrCompetenceIntroVideo. The
     * optional block lets each caller add its extras before anything is serialized.
     */
    private fun goToComponent(
        navigationComponentState: NavigationComponentState?,
        nextComponentIdentifier: ComponentIdentifier,
        block: ((ComponentNavigationData) -> Unit)? = null
    ) {
        // fromComponentIdentifier is null whenever no navigationComponentState is given, so the
        // target cannot tell where it came from.
        val componentNavigationData = ComponentNavigationData(
            fromComponentIdentifier = navigationComponentState?.componentIdentifier,
            toComponentIdentifier = nextComponentIdentifier
        ).apply { block?.invoke(this) }

        // The string is encoded after the apply block has run. It therefore contains every extra
        // the caller wrote, and it matches the object passed alongside it.
        doGoToComponent(
            navigationComponentState,
            nextComponentIdentifier,
            componentNavigationData,
            serializeComponentNavigationData(componentNavigationData)
        )
    }

    /**
     * Subclasses perform the actual screen change. They get the data both as an object and as its
     * JSON string, so they can attach whichever form their platform needs.
     */
    protected abstract fun doGoToComponent(
        navigationComponentState: NavigationComponentState?,
        nextComponentIdentifier: ComponentIdentifier,
        componentNavigationData: ComponentNavigationData,
        serializedComponentNavigationData: String
    )

    /**
     * Inverse of deserializeComponentNavigationData; both use ComponentNavigationData.serializer()
     * so the round trip keeps all fields.
     */
    private fun serializeComponentNavigationData(componentNavigationData: ComponentNavigationData): String = json.encodeToString(
        ComponentNavigationData.serializer(),
        componentNavigationData
    )

    private fun deserializeComponentNavigationData(serializedComponentNavigationData: String): ComponentNavigationData = json.decodeFromString(
        ComponentNavigationData.serializer(),
        serializedComponentNavigationData
    )

    /**
     * Begins from a state whose component is the splash screen. The onboarding navigator decides
     * the next screen from there, and doGoToComponent is not called directly.
     */
    override fun openApp() {
        onboardingComponentNavigator.goToNextComponent(
            NavigationComponentState(SplashPresenter.COMPONENT_IDENTIFIER),
        )
    }

    /**
     * The flag is copied into the data unchanged; this class does not read it.
     */
    override fun goToLogin(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean) =
        goToComponent(navigationComponentState, LoginPresenter.COMPONENT_IDENTIFIER) {
            it.methodCallFromOutsideApp = methodCallFromOutsideApp
        }

    override fun goToSynchronization(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean) =
        goToComponent(navigationComponentState, SynchronizationPresenter.COMPONENT_IDENTIFIER) {
            it.methodCallFromOutsideApp = methodCallFromOutsideApp
        }

    override fun goToAppIntroVideo(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean) =
        goToComponent(navigationComponentState, AppIntroVideoPresenter.COMPONENT_IDENTIFIER) {
            it.methodCallFromOutsideApp = methodCallFromOutsideApp
        }

    /**
     * editMode is stored under "EXTRA_EDIT_MODE", and the avatar selection screen must read that
     * same key.
     */
    override fun goToAvatarSelection(navigationComponentState: NavigationComponentState?, editMode: Boolean, methodCallFromOutsideApp: Boolean) =
        goToComponent(navigationComponentState, AvatarSelectionPresenter.COMPONENT_IDENTIFIER) {
            it.putBoolean("EXTRA_EDIT_MODE", editMode)
            it.methodCallFromOutsideApp = methodCallFromOutsideApp
        }

    override fun goToDashboard(
        navigationComponentState: NavigationComponentState?,
        scrollToModuleCardIdentifier: ComponentIdentifier?,
        methodCallFromOutsideApp: Boolean
    ) = goToComponent(navigationComponentState, DashboardPresenter.COMPONENT_IDENTIFIER) {
        // The identifier may be null. It is written with ComponentIdentifier's serializer, so it
        // travels as nested JSON inside the navigation data.
        it.putObject(
            "EXTRA_SCROLL_TO_MODULE_CARD_IDENTIFIER",
            scrollToModuleCardIdentifier,
            ComponentIdentifier.serializer()
        )
        it.methodCallFromOutsideApp = methodCallFromOutsideApp
    }

    /**
     * No extras are set, so the target receives only from and to identifiers.
     */
    override fun goToEmergencyArea(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, EmergencyAreaPresenter.COMPONENT_IDENTIFIER)

    override fun goToFollowUpTreatment(
        navigationComponentState: NavigationComponentState?,
        followUpTreatmentUuid: String,
        methodCallFromOutsideApp: Boolean
    ) = goToComponent(navigationComponentState, FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER) {
        // The UUID is non-null here, unlike the optional UUIDs passed by goToHistory and
        // goToPasswordSet.
        it.putString("EXTRA_FOLLOW_UP_TREATMENT_UUID", followUpTreatmentUuid)
        it.methodCallFromOutsideApp = methodCallFromOutsideApp
    }

    override fun goToAbstinenceCounter(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, AbstinenceCounterPresenter.COMPONENT_IDENTIFIER)

    override fun goToMotivationArea(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, MotivationAreaPresenter.COMPONENT_IDENTIFIER)

    override fun goToTrainingSelection(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, TrainingSelectionPresenter.COMPONENT_IDENTIFIER)

    override fun goToChat(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean) =
        goToComponent(navigationComponentState, ChatPresenter.COMPONENT_IDENTIFIER) {
            // Every caller opens the conversation with the literal UUID "default"; callers cannot
            // choose another conversation.
            it.putString("EXTRA_CONVERSATION_UUID", "default")
            it.methodCallFromOutsideApp = methodCallFromOutsideApp
        }

    override fun goToFavorites(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, FavoritesPresenter.COMPONENT_IDENTIFIER)

    override fun goToHistory(navigationComponentState: NavigationComponentState?, initialTrainingUuid: String?) =
        goToComponent(navigationComponentState, HistoryPresenter.COMPONENT_IDENTIFIER) {
            // initialTrainingUuid may be null and is passed to putString as is.
            it.putString("EXTRA_INITIAL_TRAINING_UUID", initialTrainingUuid)
        }

    override fun goToFaqCategories(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, FaqCategoriesPresenter.COMPONENT_IDENTIFIER)

    override fun goToFaq(navigationComponentState: NavigationComponentState?, faqContentIndex: Int) =
        goToComponent(navigationComponentState, FaqPresenter.COMPONENT_IDENTIFIER) {
            // The index is passed without range checks; the FAQ screen must handle values outside
            // its content.
            it.putInt("EXTRA_FAQ_CONTENT_INDEX", faqContentIndex)
        }

    override fun goToTimeSlotSelection(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, TimeSlotSelectionPresenter.COMPONENT_IDENTIFIER)

    /**
     * Picks the target from stored data. It opens the competence intro video only if the
     * training's competence has an intro video and has no training runs yet; otherwise it opens
     * the training. All four arguments are forwarded unchanged to whichever method is chosen.
     */
    override fun goToTrainingOrCompetenceIntroVideo(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String?,
        methodCallFromOutsideApp: Boolean
    ) {
        // The lookups run in sequence: training, then its competence, then all runs stored for
        // that competence, not only runs of this training.
        val training = trainingDao.getByUuid(trainingUuid)
        val competence = competenceDao.getByUuid(training.competenceUuid)
        val trainingRuns = trainingRunDao.getTrainingRunsByCompetenceUuid(competence.uuid)

        // Example: a competence with introVideoContentBlockUuid set and zero runs goes to the
        // intro video. Once one run of any training in that competence exists, the same call goes
        // straight to the training. With no intro video, the training is always opened.
        if (competence.introVideoContentBlockUuid != null && trainingRuns.isEmpty()) {
            goToCompetenceIntroVideo(navigationComponentState, trainingUuid, trainingRunClientUuid, methodCallFromOutsideApp)
        } else {
            goToTraining(navigationComponentState, trainingUuid, trainingRunClientUuid, methodCallFromOutsideApp)
        }
    }

    override fun goToCompetenceIntroVideo(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String?,
        methodCallFromOutsideApp: Boolean
    ) = goToComponent(navigationComponentState, CompetenceIntroVideoPresenter.COMPONENT_IDENTIFIER) {
        // Uses the same two extra keys as goToTraining, so both screens read the training and run
        // UUIDs under identical names.
        it.putString("EXTRA_TRAINING_UUID", trainingUuid)
        it.putString("EXTRA_TRAINING_RUN_CLIENT_UUID", trainingRunClientUuid)
        it.methodCallFromOutsideApp = methodCallFromOutsideApp
    }

    override fun goToTraining(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String?,
        methodCallFromOutsideApp: Boolean
    ) = goToComponent(navigationComponentState, TrainingPresenter.COMPONENT_IDENTIFIER) {
        it.putString("EXTRA_TRAINING_UUID", trainingUuid)
        it.putString("EXTRA_TRAINING_RUN_CLIENT_UUID", trainingRunClientUuid)
        it.methodCallFromOutsideApp = methodCallFromOutsideApp
    }

    override fun goToTaskVideo(navigationComponentState: NavigationComponentState?, videoContentBlockUuid: String) =
        goToComponent(navigationComponentState, TaskVideoPresenter.COMPONENT_IDENTIFIER) {
            it.putString("EXTRA_VIDEO_CONTENT_BLOCK_UUID", videoContentBlockUuid)
        }

    /**
     * All three UUIDs are required; the game screen gets no methodCallFromOutsideApp flag.
     */
    override fun goToGame(
        navigationComponentState: NavigationComponentState?,
        trainingRunClientUuid: String,
        taskRunClientUuid: String,
        gameContentBlockUuid: String
    ) = goToComponent(navigationComponentState, GamePresenter.COMPONENT_IDENTIFIER) {
        // These keys use a "GAME_" prefix rather than "EXTRA_", and the game screen must read
        // exactly these names.
        it.putString("GAME_TRAINING_RUN_CLIENT_UUID", trainingRunClientUuid)
        it.putString("GAME_TASK_RUN_CLIENT_UUID", taskRunClientUuid)
        it.putString("GAME_CONTENT_BLOCK_UUID", gameContentBlockUuid)
    }

    override fun goToPasswordChange(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, PasswordChangePresenter.COMPONENT_IDENTIFIER)

    override fun goToPasswordReset(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, PasswordResetPresenter.COMPONENT_IDENTIFIER)

    override fun goToPasswordSet(navigationComponentState: NavigationComponentState?, passwordSetToken: String?) =
        goToComponent(navigationComponentState, PasswordSetPresenter.COMPONENT_IDENTIFIER) {
            // The token may be null, for example when this screen is opened without one, and it is
            // stored unchanged.
            it.putString("EXTRA_PASSWORD_SET_TOKEN", passwordSetToken)
        }

    /**
     * The settings, imprint, instructions-for-use and open-source-licence screens below take no
     * extras and differ only in target identifier.
     */
    override fun goToSettings(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, SettingsPresenter.COMPONENT_IDENTIFIER)

    override fun goToImprint(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, ImprintPresenter.COMPONENT_IDENTIFIER)

    override fun goToInstructionsForUse(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, InstructionsForUsePresenter.COMPONENT_IDENTIFIER)

    /**
     * Like the others, this only records the source and target components before doGoToComponent
     * runs.
     */
    override fun goToOssLicenses(navigationComponentState: NavigationComponentState?) =
        goToComponent(navigationComponentState, OssLicensesPresenter.COMPONENT_IDENTIFIER)
}
