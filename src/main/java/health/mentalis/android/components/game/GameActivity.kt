/*
 * Hosts a stimuli game. The presenter calls initializeSwipeStimuliGame, which builds a swipe
 * fragment, loads the stimuli into it and attaches it to the game frame. The fragment then calls
 * back into this activity to check permissions, update the progress bar, show the loading and
 * feedback overlays, and pass results and completion on to the presenter. The `fragment` property
 * is set only in startGameFragment, so every method that reads it needs a game to have been
 * started first. Feedback runs as a timed show, hide and continue sequence on the presenter's
 * background scope, and view changes happen inside withUIContext.
 */
package health.mentalis.android.components.game

import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.game.types.GameFragment
import health.mentalis.android.components.game.types.swipe.SwipeGameFragment_
import health.mentalis.android.views.task.game.swipe.SwipeGameProgressBarView
import health.mentalis.shared.components.game.GamePresenter
import health.mentalis.shared.components.game.GameScreen
import health.mentalis.shared.components.game.StimuliGameStimulusResult
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.serviceLocator

import kotlinx.coroutines.delay

open class GameActivity : AbstractPresenterActivity<GameScreen, GamePresenter>(), GameScreen {

    /**
     * Set in initialize and used only by the wrong-decision feedback.
     */
    private lateinit var vibrator: Vibrator
    /**
     * Declared lateinit, so reading it before startGameFragment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragment: GameFragment

    override fun createPresenter(): GamePresenter {
        return GamePresenter(serviceLocator, this)
    }

    override fun initialize() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        hideActionBar()

        // The lambda reads fragment when the button is tapped, not when the listener is
        // registered.
        findViewById<ImageButton>(R.id.switchButton).setOnClickListener { fragment.switchGameMode() }
        findViewById<ImageButton>(R.id.closeButton).setOnClickListener { finishComponent() }
    }

    override fun initializeSwipeStimuliGame(stimuli: List<Stimulus>, initialStimulusIndex: Int) {
        // The stimuli and start index are handed to the fragment before it gets its host and is
        // committed.
        SwipeGameFragment_.builder().build().apply {
            this.initializeStimuli(stimuli, initialStimulusIndex)
            startGameFragment(this)
        }
    }

    private fun startGameFragment(fragment: GameFragment) {
        this.fragment = fragment
        // Runs before the transaction, so the fragment already has this activity as its host when
        // it is added.
        this.fragment.initialize(this)

        supportFragmentManager
            .beginTransaction()
            .add(R.id.gameFrame, this.fragment)
            .commit()
    }

    /**
     * A null request type means no permission is needed, so the game continues at once. Otherwise
     * a granted request continues the game and a rejected one closes the component.
     */
    fun checkPermissions() =
        fragment.getRequiredPermissionRequestType().let {
            if (it == null)
                initializeAfterPermissions()
            else {
                permissionsHelper.checkPermissionsOrRequest(
                    it,
                    onSuccess = {
                        initializeAfterPermissions()
                    },
                    onReject = { finishComponent() }
                )
            }
        }

    private fun initializeAfterPermissions() {
        fragment.onPermissionsGranted()
    }

    fun setProgressMax(max: Int) {
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).max = max
    }

    fun setProgressStatus(progress: Int) {
        findViewById<SwipeGameProgressBarView>(R.id.progressBar).progress = progress
    }

    fun onStimuliGamePersistState(resultList: List<StimuliGameStimulusResult>) {
        presenter.onStimuliGamePersistState(resultList)
    }

    fun onStimuliGameFinished() {
        presenter.onStimuliGameFinished()
    }

    fun showLoadingAnimation(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        findViewById<FrameLayout>(R.id.loadingOverlay).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showFeedbackRightDecision(callback: () -> Unit) {
        showFeedback(
            {
                findViewById<LinearLayout>(R.id.feedbackRightDecisionOverlay)!!.visibility = View.VISIBLE
                // With gamification off, only the overlay image is hidden and the overlay itself
                // still shows.
                if (presenter.isGamificationDeactivated)
                    findViewById<ImageView>(R.id.feedbackRightDecisionOverlayImage).visibility = View.GONE
            },
            {
                findViewById<LinearLayout>(R.id.feedbackRightDecisionOverlay)!!.visibility = View.GONE
            },
            callback
        )
    }

    fun showFeedbackWrongDecision(callback: () -> Unit) {
        showFeedback(
            {
                // Of the two feedback paths, only the wrong-decision one vibrates.
                vibrator.vibrate(GamePresenter.FEEDBACK_DECISION_WRONG_VIBRATE_DURATION_IN_MS)

                findViewById<LinearLayout>(R.id.feedbackWrongDecisionOverlay)!!.visibility = View.VISIBLE
                if (presenter.isGamificationDeactivated)
                    findViewById<ImageView>(R.id.feedbackWrongDecisionOverlayImage).visibility = View.GONE
            },
            {
                findViewById<LinearLayout>(R.id.feedbackWrongDecisionOverlay)!!.visibility = View.GONE
            },
            callback
        )
    }

    // Shows the feedback, hides it after 2 s and finishes 0.5 s later if the game fragment is still attached.
    private fun showFeedback(show: () -> Unit, hideFeedback: () -> Unit, finish: () -> Unit) {
        show()

        // The delays run on the presenter's coroutine scope, so they do not block the UI thread.
        presenter.background {
            delay(GamePresenter.FEEDBACK_HIDE_DELAY_IN_MS)

            withUIContext { hideFeedback() }

            delay(GamePresenter.FEEDBACK_CONTINUE_DELAY_IN_MS)

            withUIContext {
                // If the fragment has been removed during the delays, the callback is skipped and
                // the game does not continue.
                if (fragment.isAdded) finish()
            }
        }
    }
}
