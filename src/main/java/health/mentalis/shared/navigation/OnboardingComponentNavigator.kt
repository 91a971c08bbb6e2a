/*
 * Declares the step to the next onboarding component, starting either from a live presenter or
 * from a bare navigation state.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.components.Presenter

interface OnboardingComponentNavigator {
    fun goToNextComponent(currentPresenter: Presenter)
    fun goToNextComponent(navigationComponentState: NavigationComponentState)
}
