/*
 * Presents one follow-up treatment as an ordered checklist of step types and turns checkbox
 * changes into server updates. initializeExtras must run before create, because create reads
 * followUpTreatmentUuid to load the treatment from the local DAO. create then gives the screen
 * every step type and starts a background fetch. Toggling a step disables input, calls the API and
 * fetches again; certain checked steps also open a dialog. The enabled and checked state of each
 * step is read from the last stored record of that type.
 */
package health.mentalis.shared.components.followup

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.FollowUpTreatmentStepDao
import health.mentalis.shared.dialogs.followup.FollowUpAppropriateMeasureStartedDialogFacade
import health.mentalis.shared.dialogs.followup.FollowUpArrangedMeetingDialogFacade
import health.mentalis.shared.dialogs.followup.FollowUpAttendedFirstAppointmentDialogFacade
import health.mentalis.shared.events.Event
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.rest.FollowUpTreatmentApi
import health.mentalis.shared.statistics.logger.FollowUpTreatmentStatisticEventLogger
import health.mentalis.shared.sync.followup.FollowUpTreatmentFetchDataResult
import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpTreatmentPresenter(
    serviceLocator: ServiceLocator,
    screen: FollowUpTreatmentScreen
) : BasePresenter<FollowUpTreatmentScreen>(serviceLocator, screen) {

    private val followUpTreatmentApi: FollowUpTreatmentApi by serviceLocator.get()
    private val followUpTreatmentDao: FollowUpTreatmentDao by serviceLocator.get()
    private val followUpTreatmentStepDao: FollowUpTreatmentStepDao by serviceLocator.get()
    private val followUpTreatmentSync: FollowUpTreatmentSync by serviceLocator.get()
    private val followUpArrangedMeetingDialogFacade by serviceLocator.get<FollowUpArrangedMeetingDialogFacade>()
    private val followUpAttendedFirstAppointmentDialogFacade by serviceLocator.get<FollowUpAttendedFirstAppointmentDialogFacade>()
    private val followUpAppropriateMeasureStartedDialogFacade by serviceLocator.get<FollowUpAppropriateMeasureStartedDialogFacade>()

    override val statisticEventLogger: FollowUpTreatmentStatisticEventLogger =
        statisticEventLoggerFactory.createFollowUpTreatmentStatisticEventLogger(FollowUpTreatmentStatisticEventLogger.Component.FollowUpTreatmentScreen)

    companion object {
        // Navigation-data key whose value initializeExtras stores in followUpTreatmentUuid.
        const val EXTRA_FOLLOW_UP_TREATMENT_UUID = "EXTRA_FOLLOW_UP_TREATMENT_UUID"

        val COMPONENT_IDENTIFIER = ComponentIdentifier("FollowUpTreatment")
    }

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    /**
     * Set in initializeExtras; as a lateinit property, reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var followUpTreatmentUuid: String
    /**
     * Replaced on every refresh, so handlers always read the most recently loaded row.
     */
    lateinit var followUpTreatment: FollowUpTreatment

    /**
     * Enum declaration order matters: isFollowUpTreatmentStepEnabled uses ordinals to find each
     * step's neighbours, so reordering the constants changes which step unlocks which.
     */
    val followUpTreatmentSteps: List<FollowUpTreatmentStep.Type>
        get() = FollowUpTreatmentStep.Type.values().toList()

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)

        followUpTreatmentUuid = componentNavigationData.getStringNotNull(EXTRA_FOLLOW_UP_TREATMENT_UUID)
    }

    override fun create() {
        super.create()

        // The !! throws NullPointerException if no local row has this UUID.
        followUpTreatment = followUpTreatmentDao.getFollowUpTreatmentByUuid(followUpTreatmentUuid)!!

        screen.initialize(followUpTreatmentSteps)

        refresh()

        // Runs off the UI thread; onFetchFollowUpTreatmentEvent handles FetchDataEvents that carry
        // a FollowUpTreatmentFetchDataResult.
        background {
            followUpTreatmentSync.fetchFollowUpTreatmentsAndSendEvent(Event.Origin.UserInitiated)
        }
    }

    private fun refresh() {
        followUpTreatment = followUpTreatmentDao.getFollowUpTreatmentByUuid(followUpTreatmentUuid)!!

        screen.refresh(followUpTreatment)
    }

    fun onStepCheckedChanged(type: FollowUpTreatmentStep.Type, checked: Boolean) {
        background {
            try {
                withUIContext {
                    // Blocks further toggles while the request runs; the catch block re-enables
                    // input, as does onFetchFollowUpTreatmentEvent for UserInitiated events.
                    screen.setInputFieldsEnabled(false)
                }
                // An exception from this call or from the fetch below skips the dialogs and goes
                // to the catch block.
                followUpTreatmentApi.setFollowUpTreatmentStepChecked(followUpTreatment.uuid, type, checked)
                followUpTreatmentSync.fetchFollowUpTreatmentsAndSendEvent(Event.Origin.UserInitiated)

                // Unchecking a step never opens a dialog.
                if (checked) {
                    withUIContext {
                        background {
                            // Dialogs are shown on the UI context, after the API call and fetch
                            // have finished.
                            withUIContext {
                                when (type) {
                                    // The first two step types have no follow-up dialog.
                                    FollowUpTreatmentStep.Type.SelectedInstitution -> {
                                        // No-op
                                    }
                                    FollowUpTreatmentStep.Type.FirstContact -> {
                                        // No-op
                                    }
                                    FollowUpTreatmentStep.Type.ArrangedMeeting -> {
                                        followUpArrangedMeetingDialogFacade.showFollowUpArrangedMeetingDialog(screen)
                                    }
                                    FollowUpTreatmentStep.Type.AttendedFirstAppointment -> {
                                        followUpAttendedFirstAppointmentDialogFacade.showFollowUpAttendedFirstAppointmentDialog(screen)
                                    }
                                    FollowUpTreatmentStep.Type.AppropriateMeasureStarted -> {
                                        followUpAppropriateMeasureStartedDialogFacade.showFollowUpAppropriateMeasureStartedDialog(screen)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                logger.e(e)
                withUIContext {
                    toaster.showToast(
                        screen,
                        stringResolver.get("FOLLOW_UP_TREATMENT_SET_STEP_CHECKED_ERROR")
                    )
                    screen.setInputFieldsEnabled(true)
                    // Reloading from the DAO makes the screen show the stored state again, undoing
                    // the user's unsaved toggle.
                    refresh()
                }
            }
        }
    }

    fun onFetchFollowUpTreatmentEvent(event: FetchDataEvent) {
        // Fetch results of other types are ignored entirely.
        if (event.fetchDataResult is FollowUpTreatmentFetchDataResult) {
            // Only UserInitiated fetches show an error toast and re-enable input; fetches of any
            // origin still refresh the screen.
            if (event.origin == Event.Origin.UserInitiated) {
                if (event.fetchDataResult.didFail()) {
                    toaster.showToast(
                        screen,
                        stringResolver.get("FOLLOW_UP_TREATMENT_FETCH_ERROR")
                    )
                }
                screen.setInputFieldsEnabled(true)
            }
            refresh()
        }
    }

    fun onFaqButtonClicked() {
        componentNavigator.goToFaqCategories(navigationComponentState)
    }

    fun getFollowUpTreatmentStepName(type: FollowUpTreatmentStep.Type): String {
        // The when is exhaustive over the enum, so adding a step type fails to compile until it
        // gets a string key here.
        return when (type) {
            FollowUpTreatmentStep.Type.SelectedInstitution -> stringResolver.get("FOLLOW_UP_TREATMENT_STEP_SELECTED_INSTITUTION")
            FollowUpTreatmentStep.Type.FirstContact -> stringResolver.get("FOLLOW_UP_TREATMENT_STEP_FIRST_CONTACT")
            FollowUpTreatmentStep.Type.ArrangedMeeting -> stringResolver.get("FOLLOW_UP_TREATMENT_STEP_ARRANGED_MEETING")
            FollowUpTreatmentStep.Type.AttendedFirstAppointment -> stringResolver.get("FOLLOW_UP_TREATMENT_STEP_ATTENDED_FIRST_APPOINTMENT")
            FollowUpTreatmentStep.Type.AppropriateMeasureStarted -> stringResolver.get("FOLLOW_UP_TREATMENT_STEP_APPROPRIATE_MEASURE_STARTED")
        }
    }

    /**
     * A step is enabled only when its predecessor's last record is checked and its successor is
     * unchecked or has no record. For example, if the previous step is checked and the next has no
     * record, the result is true. Once the next step is checked, the result becomes false, so a
     * step cannot be unchecked after its successor is checked.
     */
    fun isFollowUpTreatmentStepEnabled(type: FollowUpTreatmentStep.Type): Boolean {
        val previousType: FollowUpTreatmentStep.Type? = if (type.ordinal == 0) {
            null
        } else {
            FollowUpTreatmentStep.Type.values()[type.ordinal - 1]
        }
        val nextType: FollowUpTreatmentStep.Type? = if (type.ordinal == FollowUpTreatmentStep.Type.values().size - 1) {
            null
        } else {
            FollowUpTreatmentStep.Type.values()[type.ordinal + 1]
        }

        return if (previousType == null) {
            // Ordinal 0 has no predecessor, so it is always disabled.
            false // Always disable the first step
        } else {
            // Null when no record of that type exists, which counts as unchecked.
            val previousStep = followUpTreatmentStepDao.getLastFollowUpTreatmentStepByType(followUpTreatment.uuid, previousType)

            if (nextType == null) {
                // The last step has no successor, so it depends only on its predecessor.
                previousStep?.checked ?: false
            } else {
                val nextStep = followUpTreatmentStepDao.getLastFollowUpTreatmentStepByType(followUpTreatment.uuid, nextType)

                // A missing successor record counts as unchecked.
                previousStep?.checked == true && (nextStep?.checked == false || nextStep == null)
            }
        }
    }

    fun isFollowUpTreatmentStepChecked(type: FollowUpTreatmentStep.Type): Boolean {
        // A missing record makes the step unchecked.
        val step = followUpTreatmentStepDao.getLastFollowUpTreatmentStepByType(followUpTreatment.uuid, type)
        return step?.checked == true
    }
}
