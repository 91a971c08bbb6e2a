/*
 * Moves the user through a fixed onboarding order of splash, login, synchronization, avatar
 * selection and app intro video, then on to the dashboard. goToNextComponent finds the current
 * component in that order, picks the first later entry whose condition holds, and dispatches to
 * the matching ComponentNavigator method with the same state. Conditions read login state, stored
 * preference flags and default app content at call time, so the result can change as those values
 * change. On Android, the leaving presenter's screen is finished after the dispatch.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.avatar.AvatarSelectionPresenter
import health.mentalis.shared.components.dashboard.DashboardPresenter
import health.mentalis.shared.components.introduction.AppIntroVideoPresenter
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.components.splash.SplashPresenter
import health.mentalis.shared.components.synchronization.SynchronizationPresenter
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

class OnboardingComponentNavigatorImpl(
    serviceLocator: ServiceLocator
) : OnboardingComponentNavigator {
    private val componentNavigator: ComponentNavigator by serviceLocator.get()
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()
    private val userManager: UserManager by serviceLocator.get()
    private val appConfig: AppConfig by serviceLocator.get()

    /**
     * Built on first use, and the list order is the onboarding order. The splash entry has no
     * condition, so it can be a starting point but is never returned as the next step.
     */
    private val components by lazy {
        listOf(
            OnboardingComponentNavigationItem(SplashPresenter.COMPONENT_IDENTIFIER),
            OnboardingComponentNavigationItem(LoginPresenter.COMPONENT_IDENTIFIER, condition = this::shouldShowLogin),
            OnboardingComponentNavigationItem(SynchronizationPresenter.COMPONENT_IDENTIFIER, condition = this::shouldShowSynchronization),
            OnboardingComponentNavigationItem(AvatarSelectionPresenter.COMPONENT_IDENTIFIER, condition = this::shouldShowAvatar),
            OnboardingComponentNavigationItem(AppIntroVideoPresenter.COMPONENT_IDENTIFIER, condition = this::shouldShowAppIntro)
        )
    }

    private fun getNextComponent(navigationComponentState: NavigationComponentState): ComponentIdentifier {
        // Matches on identifier only, so a state with or without a presenter finds the same
        // position.
        val currentIndex = components.indexOfFirst { component -> component.componentIdentifier == navigationComponentState.componentIdentifier }

        // Any component outside this list, the dashboard included, cannot ask for a next step and
        // makes the call throw.
        if (currentIndex == -1) {
            throw RuntimeException("component not part of onboarding navgiation flow '${navigationComponentState.componentIdentifier}")
        }

        // only components whose condition holds are shown, otherwise the dashboard follows
        for (i in currentIndex + 1 until components.size) {
            val component = components[i]
            // A null condition counts as false, and conditions are invoked in order only until one
            // holds. For example, when leaving login with synchronization finished, no username
            // and gamification active, avatar selection is returned and the intro video condition
            // is never checked.
            val shouldIncludeComponent = component.condition != null
                    && component.condition.invoke()

            if (shouldIncludeComponent) {
                return components[i].componentIdentifier
            }
        }

        // Reached when no later condition holds, for example when leaving the intro video, which
        // is last in the list.
        return DashboardPresenter.COMPONENT_IDENTIFIER
    }

    override fun goToNextComponent(currentPresenter: Presenter) {
        goToNextComponent(NavigationComponentState(currentPresenter))
    }

    override fun goToNextComponent(navigationComponentState: NavigationComponentState) {
        val nextComponentIdentifier = getNextComponent(navigationComponentState)

        // True only for a state built from the bare splash identifier; a state built from a
        // presenter always gives false.
        val methodCallFromOutsideApp = navigationComponentState.presenter == null && navigationComponentState.componentIdentifier == SplashPresenter.COMPONENT_IDENTIFIER

        when (nextComponentIdentifier) {
            LoginPresenter.COMPONENT_IDENTIFIER -> {
                componentNavigator.goToLogin(navigationComponentState, methodCallFromOutsideApp = methodCallFromOutsideApp)
            }

            SynchronizationPresenter.COMPONENT_IDENTIFIER -> {
                componentNavigator.goToSynchronization(navigationComponentState, methodCallFromOutsideApp = methodCallFromOutsideApp)
            }

            AvatarSelectionPresenter.COMPONENT_IDENTIFIER -> {
                componentNavigator.goToAvatarSelection(navigationComponentState, false, methodCallFromOutsideApp = methodCallFromOutsideApp)
            }

            AppIntroVideoPresenter.COMPONENT_IDENTIFIER -> {
                componentNavigator.goToAppIntroVideo(navigationComponentState, methodCallFromOutsideApp = methodCallFromOutsideApp)
            }

            DashboardPresenter.COMPONENT_IDENTIFIER -> {
                componentNavigator.goToDashboard(navigationComponentState, methodCallFromOutsideApp = methodCallFromOutsideApp)
            }

            else -> {
                // Every identifier getNextComponent can return has a branch above, so a new list
                // entry without its own branch ends here with an exception.
                error("unexpected component identifier ${nextComponentIdentifier.identifier}")
            }
        }

        // Runs after the dispatch; a state with no presenter has nothing to finish, so this step
        // does nothing for it.
        if (appConfig.isAndroidApp) {
            // finish component manually
            navigationComponentState.presenter?.screen?.finishComponent()
        }
    }

    fun shouldShowLogin() = !userManager.isUserLoggedIn()

    /**
     * Only a stored value equal to true skips this step; false or null both keep it.
     */
    fun shouldShowSynchronization() = appPreferenceDao.getBoolean("synchronization_finished") != true

    fun shouldShowAvatar() = userManager.getUsername() == null && !userManager.isGamificationDeactivated()

    /**
     * Needs both an intro video in the default content and no stored true for having watched it.
     */
    fun shouldShowAppIntro() = appContentDao.getDefault().introVideoContentBlockUuid != null && appPreferenceDao.getBoolean("app_intro_video_watched") != true

    data class OnboardingComponentNavigationItem(
        val componentIdentifier: ComponentIdentifier,
        val condition: (() -> Boolean)? = null
    )
}
