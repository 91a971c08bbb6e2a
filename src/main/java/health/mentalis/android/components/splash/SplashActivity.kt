/*
 * Launcher screen that builds a SplashPresenter, runs its own create() from onCreate and hides the
 * action bar.
 */
package health.mentalis.android.components.splash

import android.os.Bundle
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.shared.components.splash.SplashPresenter
import health.mentalis.shared.components.splash.SplashScreen
import health.mentalis.shared.util.servicelocator.serviceLocator

open class SplashActivity : AbstractPresenterActivity<SplashScreen, SplashPresenter>(), SplashScreen {

    override fun createPresenter(): SplashPresenter = SplashPresenter(serviceLocator, this)

    /**
     * The launcher has no generated subclass and no layout, so it runs create() itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so the base activity is set up before create() starts.
        create()
    }

    override fun create() {
        super.create()
        hideActionBar()
    }
}
