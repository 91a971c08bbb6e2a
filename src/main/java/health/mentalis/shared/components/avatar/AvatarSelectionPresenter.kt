/*
 * Drives an avatar-and-username screen that runs either in onboarding or in an edit mode set by a
 * navigation extra. initializeExtras must run before create, because create reads editMode to
 * decide whether to prefill the current username and avatar position. The continue button is
 * enabled only while the input field holds non-blank text, and this is rechecked on each text
 * change. On continue, all inputs are locked while a background coroutine sends the profile update
 * and refreshes the participant cache. On the UI context it then finishes the screen or advances
 * onboarding, and on any exception it logs, shows a toast and unlocks the inputs.
 */
package health.mentalis.shared.components.avatar

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.Avatars
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.rest.ParticipantsApi
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AvatarSelectionPresenter(serviceLocator: ServiceLocator, screen: AvatarSelectionScreen) :
    BasePresenter<AvatarSelectionScreen>(serviceLocator, screen) {

    companion object {
        const val EXTRA_EDIT_MODE = "EXTRA_EDIT_MODE"
        val COMPONENT_IDENTIFIER = ComponentIdentifier("AvatarSelection")
    }

    protected var editMode = false

    private val participantsApi: ParticipantsApi by serviceLocator.get()

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override val statisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.AvatarSelectionScreen)

    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)
        editMode = componentNavigationData.getBooleanNotNull(EXTRA_EDIT_MODE)
    }

    override fun create() {
        super.create()

        // The list is shuffled on each create, so the selected index below refers to this shuffled
        // order, not the order in Avatars.AVATARS.
        val avatars: List<Avatar> = Avatars.AVATARS.shuffled()
        // In edit mode, a null username here throws through !!, and so does a current avatar whose
        // name matches no list entry, because first() on an empty list throws.
        val username: String? = if (editMode) userManager.getUsername()!! else null
        // Position of the user's current avatar within the shuffled list
        val selectedAvatarIndex = if (editMode) { avatars.mapIndexed { index, avatar -> if (avatar.name == userManager.getAvatar()!!.name) index else null }.filterNotNull().first() } else null

        screen.initialize(editMode, avatars, username, selectedAvatarIndex)

        // This runs after initialize, so it sees whatever text initialize put into the field.
        enableOrDisableContinueButtonIfRequirementsFulfilled()
    }

    private fun enableOrDisableContinueButtonIfRequirementsFulfilled() {
        // A whitespace-only name such as "   " counts as blank and keeps the button disabled.
        val usernameContainsText = !screen.getUsernameFromInputField().isBlank()
        screen.setContinueButtonEnabled(usernameContainsText)
    }

    fun onUsernameTextChanged() {
        enableOrDisableContinueButtonIfRequirementsFulfilled()
    }

    fun onContinueClicked() {
        // Disabling every input first blocks a second tap or a changed selection while the request
        // is in flight.
        screen.setUsernameTextFieldEnabled(false)
        screen.setAvatarSelectionEnabled(false)
        screen.setContinueButtonEnabled(false)
        background {
            try {
                val username = screen.getUsernameFromInputField()
                val avatar = screen.getAvatarNameFromSelection()

                participantsApi.updateProfile(userManager.getUserUuid(), username, avatar)
                // The cache refresh runs only after updateProfile returns normally, and an
                // exception from either call skips navigation.
                authAccessChecker.queryParticipantAndUpdateCache()

                withUIContext {
                    if (editMode) {
                        screen.finishComponent()
                    } else {
                        onboardingComponentNavigator.goToNextComponent(this@AvatarSelectionPresenter)
                    }
                }
            } catch (e: Exception) {
                withUIContext {
                    logger.e("failed to update username and avatar", e)
                    toaster.showToast(screen, stringResolver["AVATAR_AND_USERNAME_UPDATE_FAILED"])
                    screen.setUsernameTextFieldEnabled(true)
                    screen.setAvatarSelectionEnabled(true)
                    screen.setContinueButtonEnabled(true)
                }
            }
        }
    }
}
