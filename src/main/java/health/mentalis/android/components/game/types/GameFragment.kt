/*
 * Base fragment that runs a game's lifecycle for its owning GameActivity. Once the root view has
 * been laid out, it calls onInitialize and asks the activity to check permissions. The game itself
 * starts only when onPermissionsGranted is called, which logs a start event and then calls
 * onStartGame. Every pause runs onPauseGame and then onPersistState, and every resume runs
 * onResumeGame. initialize must be called before the view is created, because the layout callback
 * and the progress and screen helpers all use gameActivity.
 */
package health.mentalis.android.components.game.types

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.Fragment
import health.mentalis.android.components.game.GameActivity
import health.mentalis.android.util.permissions.PermissionRequestType
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

/**
 * Base class for game components
 *
 */
abstract class GameFragment : Fragment(), ServiceLocatorAware {
    protected val logger: Logger by getServiceLocator().getLogger(this)
    /**
     * Reading this before initialize has been called throws UninitializedPropertyAccessException.
     */
    protected lateinit var gameActivity: GameActivity

    /**
     * Subclasses override this to name the permission they need; the default null requests none.
     */
    open fun getRequiredPermissionRequestType(): PermissionRequestType? = null

    fun switchGameMode() {

    }

    fun initialize(gameActivity: GameActivity) {
        this.gameActivity = gameActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the root view is already measured and is not in a layout pass, it finishes at once;
        // otherwise it waits for the next global layout.
        this.view!!.let { rootView ->
            if (rootView.isLaidOut && !rootView.isInLayout) {
                onLayoutFinished()
            } else {
                rootView.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            // The listener removes itself first, so later layout passes do not run
                            // initialization and the permission check again.
                            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            onLayoutFinished()
                        }
                    },
                )
            }
        }
    }

    internal fun onLayoutFinished() {
        onInitialize()

        gameActivity.checkPermissions()
    }

    /**
     * This method should be called after initialization and when permissions are granted
     */
    fun onPermissionsGranted() {
        startGame()
    }

    override fun onPause() {
        // The game is paused and its state persisted before the framework's pause, on every pause
        // and not only the last.
        pauseGame()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one before the game has started.
        resumeGame()
    }

    protected open fun onPauseGame() {}

    protected open fun onResumeGame() {}

    protected open fun onStartGame() {}

    protected open fun onInitialize() {}

    protected abstract fun onPersistState()

    private fun startGame() {
        gameActivity.presenter.statisticEventLogger.logGameStarted()

        onStartGame()
    }
    
    private fun resumeGame() {
        onResumeGame()
    }

    private fun pauseGame() {
        onPauseGame()
        onPersistState()
    }

    protected fun setProgressMax(max: Int) {
        gameActivity.setProgressMax(max)
    }

    protected fun setProgress(progress: Int) {
        gameActivity.setProgressStatus(progress)
    }

    protected fun keepScreenOn() {
        // The flag applies to the whole activity window, so it stays in effect until
        // undoKeepScreenOn clears it.
        gameActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected fun undoKeepScreenOn() {
        gameActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
