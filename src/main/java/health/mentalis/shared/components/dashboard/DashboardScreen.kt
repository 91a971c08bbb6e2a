/*
 * Declares the operations a dashboard view exposes for updating its contents: the action bar
 * title, the profile avatar, temporary messages, and module cards for abstinence, favorites, the
 * motivation area, coach, training and follow-up treatment. Lists of module cards are passed as
 * DashboardModuleCardInfo values, both to initialize and to refresh them. scrollToModuleCard finds
 * its target card by ComponentIdentifier.
 */
package health.mentalis.shared.components.dashboard

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Screen
import health.mentalis.shared.manager.temporarymessage.MessageContent
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep

interface DashboardScreen : Screen {

    fun setActionBarTitle(title: String)

    fun initializeProfile(avatar: Avatar)

    fun initializeTemporaryMessages()

    fun refreshTemporaryMessages(messageContentList: List<MessageContent>)

    /**
     * The description is nullable, so a caller may pass null instead of text.
     */
    fun setAbstinenceModuleCardDescription(daysAbstinentDescription: String?)

    fun setAbstinenceModuleCardCounter(abstinenceCount: Int)

    fun setFavoritesModuleCardTitle(favoritesTitle: String)

    fun setMotivationAreaModuleCardContents(motivationAreaModuleCardDetailsItemDataList: List<MotivationAreaModuleCardDetailsItemData>)

    fun setCoachModuleCardAppointment(time: String, duration: String, description: String)

    fun setCoachModuleCardMessageCounter(messageCount: Int)

    fun hideCoachModuleCardAppointment()

    fun setTrainingCardLoading(isLoading: Boolean)

    /**
     * Only trainingName and buttonText have no defaults. Because they come after defaulted
     * parameters, a caller that skips any earlier argument must pass them by name.
     */
    fun refreshTrainingCard(
        trainingSlotDateText: String? = null,
        trainingSlotDateIsInThePast: Boolean? = null,
        trainingDurationText: String? = null,
        allowSkip: Boolean = false,
        allowRemove: Boolean = false,
        allowFavorite: Boolean = false,
        therapyPlanIconVisible: Boolean = false,
        competenceLabelText: String? = null,
        trainingName: String,
        trainingDescription: String? = null,
        buttonText: String,
        isPrimaryButton: Boolean = true
    )

    fun initializeDashboardModuleCards(dashboardModuleCardInfos: List<DashboardModuleCardInfo>)

    fun refreshDashboardModuleCards(dashboardModuleCardInfos: List<DashboardModuleCardInfo>)

    fun scrollToModuleCard(componentIdentifier: ComponentIdentifier)

    /**
     * The callback receives a follow-up treatment UUID and a step type and returns a Boolean
     * result.
     */
    fun setFollowUpTreatmentModuleCardFollowUpTreatments(
        followUpTreatments: List<FollowUpTreatment>,
        lastSelectedFollowUpTreatmentIndex: Int,
        followUpTreatmentStepStepCheckedCallback: (followUpTreatmentUuid: String, type: FollowUpTreatmentStep.Type) -> Boolean
    )
}
