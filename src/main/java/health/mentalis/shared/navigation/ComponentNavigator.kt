/*
 * Declares every navigation target the shared code can request, one method per destination. Each
 * method takes the state of the component being left plus whatever data its target needs. Several
 * targets also take methodCallFromOutsideApp, which defaults to false; the onboarding navigator
 * sets it to true only when the move starts from a bare splash identifier. The onboarding flow
 * calls only the login, synchronization, avatar selection, app intro video and dashboard targets,
 * always passing on the state it was handed.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter

/**
 * Navigation targets between components. Each call takes the state of the component being left.
 * That state may carry no presenter when the move starts from a bare identifier, and is null when
 * the move starts outside any component.
 */
interface ComponentNavigator {
    /**
     * Both extra arguments have defaults, so a caller that passes only the state gets no scroll
     * target and a call treated as made from inside the app.
     */
    fun goToDashboard(
        navigationComponentState: NavigationComponentState?,
        scrollToModuleCardIdentifier: ComponentIdentifier? = null,
        methodCallFromOutsideApp: Boolean = false
    )

    /**
     * The only member with no parameters, so it carries no state of a component being left.
     */
    fun openApp()

    fun goToLogin(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean = false)

    fun goToAppIntroVideo(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean = false)

    fun goToPasswordChange(navigationComponentState: NavigationComponentState?)

    fun goToPasswordReset(navigationComponentState: NavigationComponentState?)

    /**
     * The token is nullable, so this target has to accept a call that carries no token.
     */
    fun goToPasswordSet(navigationComponentState: NavigationComponentState?, passwordSetToken: String?)

    fun goToSettings(navigationComponentState: NavigationComponentState?)

    fun goToSynchronization(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean = false)

    fun goToTrainingSelection(navigationComponentState: NavigationComponentState?)

    /**
     * Same parameters as goToTraining and goToCompetenceIntroVideo: the training uuid is required
     * and the run uuid is optional.
     */
    fun goToTrainingOrCompetenceIntroVideo(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String? = null,
        methodCallFromOutsideApp: Boolean = false
    )

    fun goToTraining(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String? = null,
        methodCallFromOutsideApp: Boolean = false
    )

    fun goToFaq(navigationComponentState: NavigationComponentState?, faqContentIndex: Int)

    fun goToFollowUpTreatment(
        navigationComponentState: NavigationComponentState?,
        followUpTreatmentUuid: String,
        methodCallFromOutsideApp: Boolean = false
    )

    fun goToMotivationArea(navigationComponentState: NavigationComponentState?)

    /**
     * Unlike the training targets, all three uuids are required here.
     */
    fun goToGame(
        navigationComponentState: NavigationComponentState?,
        trainingRunClientUuid: String,
        taskRunClientUuid: String,
        gameContentBlockUuid: String
    )

    fun goToHistory(navigationComponentState: NavigationComponentState?, initialTrainingUuid: String? = null)

    fun goToAbstinenceCounter(navigationComponentState: NavigationComponentState?)

    fun goToTaskVideo(navigationComponentState: NavigationComponentState?, videoContentBlockUuid: String)

    fun goToChat(navigationComponentState: NavigationComponentState?, methodCallFromOutsideApp: Boolean = false)

    fun goToFavorites(navigationComponentState: NavigationComponentState?)

    fun goToEmergencyArea(navigationComponentState: NavigationComponentState?)

    fun goToFaqCategories(navigationComponentState: NavigationComponentState?)

    fun goToCompetenceIntroVideo(
        navigationComponentState: NavigationComponentState?,
        trainingUuid: String,
        trainingRunClientUuid: String? = null,
        methodCallFromOutsideApp: Boolean = false
    )

    fun goToTimeSlotSelection(navigationComponentState: NavigationComponentState?)

    /**
     * editMode has no default; the onboarding navigator always passes false for it.
     */
    fun goToAvatarSelection(
        navigationComponentState: NavigationComponentState?,
        editMode: Boolean,
        methodCallFromOutsideApp: Boolean = false
    )

    fun goToImprint(navigationComponentState: NavigationComponentState?)

    fun goToInstructionsForUse(navigationComponentState: NavigationComponentState?)

    fun goToOssLicenses(navigationComponentState: NavigationComponentState?)

    /**
     * The only member that returns a value and takes the presenter directly rather than a
     * navigation state; the serialized data may be null.
     */
    fun processComponentNavigationData(presenter: Presenter, serializedComponentNavigationData: String?): ComponentNavigationData
}
