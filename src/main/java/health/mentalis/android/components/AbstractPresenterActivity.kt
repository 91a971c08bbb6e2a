/*
 * Base activity that binds a presenter to the Android lifecycle. create() builds the presenter,
 * turns the intent's navigation extra into ComponentNavigationData through ComponentNavigator,
 * hands it to the presenter and then calls presenter.create(). After that, onResume and onPause
 * map to show and hide, and onDestroy maps to destroy. A later intent is parsed the same way and
 * passed to presenter.onExtrasChanged. Shared services come lazily from the service locator, and
 * EventBus registration is opt-in.
 */
package health.mentalis.android.components

import health.mentalis.shared.util.servicelocator.get
import health.mentalis.shared.util.servicelocator.getValue

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import health.mentalis.android.util.markdown.MarkwonFactory
import health.mentalis.android.util.permissions.PermissionsHelper
import health.mentalis.android.util.permissions.PermissionsHelperActivity
import health.mentalis.android.util.permissions.PermissionsHelperImpl
import health.mentalis.android.views.util.PopupMenuUtil
import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator

import io.noties.markwon.Markwon

import kotlinx.serialization.json.Json

import org.greenrobot.eventbus.EventBus

/**
 * Implements Presenter wiring to this activity
 */
abstract class AbstractPresenterActivity<ViewType : Screen, Presenter : BasePresenter<ViewType>> :
    AppCompatActivity(), Screen, ServiceLocatorAware, PermissionsHelperActivity {

    companion object {

        /**
         * Intent extra key whose string value is read and handed to ComponentNavigator for
         * parsing.
         */
        const val EXTRA_COMPONENT_NAVIGATION_DATA = "EXTRA_COMPONENT_NAVIGATION_DATA"

    }

    /**
     * Only create() assigns this, so any lifecycle call that reaches the presenter before create()
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: Presenter
        private set

    protected val json by serviceLocator.get<Json>()
    protected val componentNavigator by serviceLocator.get<ComponentNavigator>()
    protected val appConfig by serviceLocator.get<AppConfig>()
    protected val popupMenuUtil by serviceLocator.get<PopupMenuUtil>()

    /**
     * Built on first access with a reference to this activity, then reused for every permission
     * request and callback.
     */
    override val permissionsHelper: PermissionsHelper by lazy { PermissionsHelperImpl(serviceLocator, this@AbstractPresenterActivity) }

    protected val logger: Logger by serviceLocator.getLogger(this)

    protected val greenRobotEventBus: EventBus = EventBus.getDefault()

    /**
     * Created once per activity on first use, so screens that never render markdown never build
     * it.
     */
    val markwon: Markwon by lazy { serviceLocator.getValue<MarkwonFactory>().createMarkwon(this@AbstractPresenterActivity) }

    final override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // A null intent is ignored, and the presenter is not recreated; it only receives the
            // newly parsed extras.
            presenter.onExtrasChanged(parseComponentNavigationData(intent))
        }
    }

    /**
     * Allows creating the presenter manually in a sub-class if needed.
     */
    protected abstract fun createPresenter(): Presenter

    /**
     * Default true - Override to disable finishing on the back button
     */
    protected open fun finishOnBackButtonClicked() = true

    /**
     * Optional way to obtain extras before the presenter is initalized.
     */
    protected open fun processComponentNavigationData(componentNavigationData: ComponentNavigationData) {
    }

    open fun onCreate() = create()

    final override fun onStart() {
        super.onStart()
        start()
    }

    final override fun onResume() {
        super.onResume()
        show()
    }

    final override fun onPause() {
        // Hide and stop run before the framework's super call, the reverse of the start and resume
        // order.
        hide()
        super.onPause()
    }

    final override fun onStop() {
        stop()
        super.onStop()
    }

    final override fun onDestroy() {
        destroy()
        super.onDestroy()
    }

    /**
     * Handles permission callback
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code is forwarded; the helper does not receive the permission names or
        // grant results.
        permissionsHelper.onRequestPermissionsResult(requestCode = requestCode)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item is intercepted, and only while the subclass allows it; other
        // items fall through to the framework.
        if (finishOnBackButtonClicked() && item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    open fun start() {
    }

    open fun stop() {
    }

    override fun create() {
        // The presenter must exist first, because parsing the extras passes it to the navigator.
        presenter = createPresenter()
        val intent = this.intent
        presenter.initializeExtras(parseComponentNavigationData(intent))
        presenter.create()
        // This must be the same usesEvents() answer that destroy() sees, so that register and
        // unregister pair up.
        if (usesEvents()) {
            greenRobotEventBus.register(this)
        }
    }

    override fun show() {
        presenter.show()
    }

    override fun hide() {
        presenter.hide()
    }

    override fun destroy() {
        presenter.destroy()
        if (usesEvents()) {
            greenRobotEventBus.unregister(this)
        }
    }

    override fun finishComponent() {
        finish()
    }

    /**
     * By default no events will be registered on the green robot event bus.
     * Set this to true to force automatic green robot event subscription and
     * automatically unsubscription on cleanup.
     */
    protected open fun usesEvents() = false

    private fun parseComponentNavigationData(intent: Intent): ComponentNavigationData {
        // The extra may be missing, in which case the navigator receives null. The result is also
        // given to the subclass hook before it is returned, so subclasses see the extras before
        // the presenter does.
        return componentNavigator.processComponentNavigationData(
            presenter, intent.extras?.getString(EXTRA_COMPONENT_NAVIGATION_DATA)
        ).also {
            processComponentNavigationData(it)
        }
    }

    fun hideActionBar() {
        supportActionBar?.hide()
    }

    @Suppress("DEPRECATION")
    fun drawBehindStatusBar() {
        // Lays content out under the status bar while keeping the bar visible; stable layout keeps
        // insets fixed as system bars change.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }


    /**
     * Set whether to allow taking screenshots and appearing in the screen recorder.
     *
     * @param enabled True to allow screenshots, false to disable.
     */
    override fun setTakingScreenshotsEnabled(enabled: Boolean) {
        // FLAG_SECURE blocks screenshots and screen recording for this window; clearing the flag
        // allows them again.
        if (enabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

}
