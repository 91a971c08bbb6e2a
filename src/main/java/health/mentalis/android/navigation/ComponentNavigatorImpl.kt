/*
 * Starts the Android activity behind a navigation target. The inherited navigator calls
 * doGoToComponent, which builds an intent for the class that ComponentResolver maps the identifier
 * to, attaches the serialized navigation data and launch flags, and starts it from the current
 * screen's activity or from the application context. Default settings are applied before the
 * caller's additions, and flags are merged rather than replaced, so both sets survive.
 */
package health.mentalis.android.navigation

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.content.Intent
import health.mentalis.android.components.ComponentResolver
import health.mentalis.android.components.asActivity
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.splash.SplashPresenter
import health.mentalis.shared.navigation.AbstractComponentNavigator
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ComponentNavigatorImpl(
    serviceLocator: ServiceLocator,
) : AbstractComponentNavigator(serviceLocator) {

    private val applicationContext: Context by serviceLocator.get()
    private val componentResolver: ComponentResolver by serviceLocator.get()

    /**
     * ORs new flags into the existing ones so earlier flags are kept; for example, NO_ANIMATION
     * followed by NEW_TASK leaves both bits set.
     */
    private fun addFlags(intent: Intent, newFlags: Int) {
        intent.flags = if (intent.flags != 0) newFlags or intent.flags else newFlags
    }

    private fun createIntent(
        currentPresenter: Presenter?,
        componentIdentifier: ComponentIdentifier,
        initIntent: ((intent: Intent) -> Unit)? = null,
    ): Intent {
        // The current screen's activity is the intent's context when there is one, otherwise the
        // application context is used. The !! below throws if the identifier has no component
        // class.
        val activityContext = currentPresenter?.screen?.asActivity()
        return Intent(
            activityContext ?: applicationContext,
            componentResolver.getComponentClass(componentIdentifier)!!.java
        ).apply {
            setDefaultIntentSettings(currentPresenter?.componentIdentifier, componentIdentifier, this)
            initIntent?.invoke(this)
        }
    }

    private fun setDefaultIntentSettings(
        currentComponent: ComponentIdentifier?,
        nextComponent: ComponentIdentifier,
        intent: Intent,
    ) {
        // Only navigation away from the splash component suppresses the transition animation.
        if (currentComponent == SplashPresenter.COMPONENT_IDENTIFIER) {
            addFlags(intent, Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }
    }

    override fun doGoToComponent(
        navigationComponentState: NavigationComponentState?,
        nextComponentIdentifier: ComponentIdentifier,
        componentNavigationData: ComponentNavigationData,
        serializedComponentNavigationData: String,
    ) {
        val intent = createIntent(navigationComponentState?.presenter, nextComponentIdentifier) { intent ->
            intent.putExtra("EXTRA_COMPONENT_NAVIGATION_DATA", serializedComponentNavigationData)
            if (componentNavigationData.methodCallFromOutsideApp) {
                addFlags(intent, Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        val presenter = navigationComponentState?.presenter
        if (presenter == null) {
            applicationContext.startActivity(intent)
        } else {
            // If the presenter exists but its screen is null or yields no activity, nothing is
            // started.
            presenter.screen?.asActivity()?.startActivity(intent)
        }
    }
}
