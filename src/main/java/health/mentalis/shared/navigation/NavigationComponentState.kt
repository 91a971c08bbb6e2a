/*
 * Records which component a navigation leaves, along with its presenter when one exists.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter

class NavigationComponentState {
    val componentIdentifier: ComponentIdentifier
    val presenter: Presenter?

    constructor(
        componentIdentifier: ComponentIdentifier
    ) {
        this.componentIdentifier = componentIdentifier
        // No presenter here; with the splash identifier, the onboarding navigator treats this as a
        // move from outside the app.
        this.presenter = null
    }

    constructor(
        presenter: Presenter
    ) {
        // Taken from the presenter, so the identifier and presenter always match.
        this.componentIdentifier = presenter.componentIdentifier
        this.presenter = presenter
    }
}
