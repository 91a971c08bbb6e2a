/*
 * Lets the user drag the stimulus and, on release, either animates it off the top or bottom frame
 * by frame or snaps it back. The container's touch listener is attached for each new stimulus and
 * removed on release, so only one gesture is handled until the stimulus snaps back or a new one
 * arrives. lastFrameTimeNanos serves as the animation state: it holds either a sentinel or the
 * timestamp of the first animation frame. doFrame moves the view linearly from where it was
 * released and reports onUserRated with whether it left downward.
 */
package health.mentalis.android.components.game.types.swipe

import android.view.Choreographer
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import health.mentalis.android.R
import health.mentalis.android.components.game.types.StimulusView
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus

open class SwipeGameFragment : AbstractMoveAndScaleGameFragment(), View.OnTouchListener, Choreographer.FrameCallback {

    companion object {
        /**
         * Turns normalised fling speed into pixels per millisecond: a release at the maximum fling
         * velocity moves the stimulus 21 px per ms.
         */
        private const val VELOCITY_FACTOR: Float = 21f
    }

    private var velocityTracker: VelocityTracker? = null
    private var velocityX: Float = 0f
    private var velocityY: Float = 0f

    private var firstInteractionForThisStimulus: Boolean = false
    private var lastFrameTimeNanos: Long = FRAME_TIME_NOT_INITIALIZED
    private var firstX: Float = 0f
    private var firstY: Float = 0f
    /**
     * This is the drag distance beyond which a slow release still completes the swipe; for a
     * height of 1600 and a size of 800 it is 400.
     */
    private var minOffsetY: Float = 0f
    private var maxFlingVelocity: Float = 0f

    //floats needed as offset in animation
    private var animationOffsetX: Float = 0f
    private var animationOffsetY: Float = 0f

    override fun onInitialize() {
        super.onInitialize()

        maxFlingVelocity = ViewConfiguration.get(gameActivity).scaledMaximumFlingVelocity.toFloat()
        // The container height is halved with integer division before the subtraction.
        minOffsetY = ((view!!.findViewById<RelativeLayout>(R.id.containerView).measuredHeight / 2) - (stimulusSize / 2)).toFloat()

    }

    override fun onResumeGame() {
        super.onResumeGame()

        // resume an animation that was running when the game was paused
        if (lastFrameTimeNanos != FRAME_TIME_NOT_INITIALIZED && lastFrameTimeNanos != FRAME_TIME_CALLBACKS_STOPPED) {
            // Elapsed time is measured from the first frame's stored timestamp, so a resumed
            // animation also counts the time spent paused.
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun onPauseGame() {
        super.onPauseGame()

        // lastFrameTimeNanos is left unchanged here so that onResumeGame can tell the animation
        // was running.
        Choreographer.getInstance().removeFrameCallback(this)
        if (velocityTracker != null) {
            // The tracker is released, and the next ACTION_DOWN obtains a fresh one.
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    override fun onNextStimulusReady(stimulus : Stimulus) {
        gameActivity.presenter.statisticEventLogger
            .logStimulusReady(stimulus.uuid)

        view!!.findViewById<StimulusView>(R.id.stimulusView).updateStimulus(stimulus)

        firstInteractionForThisStimulus = true
        // Clears factor and brings the stimulus in from its off-screen starting position.
        resetStimuliPosition()
        // Re-arms the listener that was removed on the previous release.
        view!!.findViewById<RelativeLayout>(R.id.containerView).setOnTouchListener(this)

        gameActivity.presenter.statisticEventLogger
            .logStimulusShown(stimulus.uuid)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        synchronized(this) {
            val index = event.actionIndex
            val pointerId = event.getPointerId(index)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {

                    // The first-interaction event is logged only once for each stimulus.
                    if (firstInteractionForThisStimulus) {
                        gameActivity.presenter.statisticEventLogger
                            .logStimulusFirstInteraction()
                        firstInteractionForThisStimulus = false
                    }

                    synchronized(this) {
                        // A touch stops any running animation, and the stopped marker keeps
                        // onResumeGame from reposting it.
                        lastFrameTimeNanos = FRAME_TIME_CALLBACKS_STOPPED
                        // removes the pending scheduled doFrame callbacks
                        Choreographer.getInstance().removeFrameCallback(this)
                    }

                    // Raw screen coordinates keep the offsets independent of the view moving under
                    // the finger.
                    firstX = event.rawX
                    firstY = event.rawY

                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain()
                    } else {
                        velocityTracker!!.clear()
                    }
                    velocityTracker!!.addMovement(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    val eventX = event.rawX
                    val eventY = event.rawY
                    // Horizontal movement follows the finger directly, while vertical movement
                    // goes through factor so that the stimulus also scales.
                    view!!.findViewById<StimulusView>(R.id.stimulusView).translationX = eventX - firstX

                    updateFactorByVerticalPosition(eventY - firstY)
                    // The tracker is expected to exist, which requires an ACTION_DOWN earlier in
                    // the same gesture.
                    velocityTracker!!.addMovement(event)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Touches are ignored while the animation runs; the listener is re-added only
                    // in the snap-back branch below.
                    view!!.findViewById<RelativeLayout>(R.id.containerView).setOnTouchListener(null)

                    // A unit of 1000 gives velocities in pixels per second.
                    velocityTracker!!.computeCurrentVelocity(1000)
                    val velocityXPerSecond = velocityTracker!!.getXVelocity(pointerId)
                    val velocityYPerSecond = velocityTracker!!.getYVelocity(pointerId)

                    // Example: with a maximum fling velocity of 8000 px/s, a release at 4000 px/s
                    // gives 0.5 * 21 = 10.5 px/ms.
                    velocityX = velocityXPerSecond / maxFlingVelocity * VELOCITY_FACTOR
                    velocityY = velocityYPerSecond / maxFlingVelocity * VELOCITY_FACTOR
                    logger.d("fling+: x: $velocityX y: $velocityY")
                    logger.d("velocityY: $velocityY")

                    val eventY = event.rawY
                    val deltaY = eventY - firstY
                    // Start animation loop
                    if (kotlin.math.abs(velocityY) > 10f) {
                        // If velocity is fast enough, animate the stimulus off the screen
                        lastFrameTimeNanos = FRAME_TIME_CALLBACKS_STARTING
                        // A fast vertical fling, in either direction, keeps the direction it was
                        // released in.
                        Choreographer.getInstance().postFrameCallback(this)
                    } else if (deltaY > minOffsetY) {
                        // user's finger has dragged below minOffsetY threshold

                        if (velocityY < 2) {
                            // A slow release far below the centre still leaves downward at no less
                            // than 2 px/ms.
                            velocityY = 2f
                        }

                        lastFrameTimeNanos = FRAME_TIME_CALLBACKS_STARTING
                        Choreographer.getInstance().postFrameCallback(this)
                    } else if (deltaY < -minOffsetY) {
                        // user's finger has dragged above minOffsetY threshold

                        if (velocityY > -1) {
                            // A slow release far above the centre still leaves upward at no less
                            // than 1 px/ms.
                            velocityY = -1f
                        }

                        lastFrameTimeNanos = FRAME_TIME_CALLBACKS_STARTING
                        Choreographer.getInstance().postFrameCallback(this)
                    } else {
                        // A short, slow drag snaps back to the centre and allows another attempt
                        // at the same stimulus.
                        resetStimuliPosition()
                        view!!.findViewById<RelativeLayout>(R.id.containerView).setOnTouchListener(this)
                    }
                }
                else -> {

                }
            }

            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        // On the first frame, that frame's time becomes time zero and the current translation
        // becomes the starting point.
        if (lastFrameTimeNanos == FRAME_TIME_CALLBACKS_STARTING) {
            lastFrameTimeNanos = frameTimeNanos
            animationOffsetX = view!!.findViewById<StimulusView>(R.id.stimulusView).translationX
            animationOffsetY = view!!.findViewById<StimulusView>(R.id.stimulusView).translationY
        }
        // Nanoseconds are converted to whole milliseconds, so 33,000,000 ns gives 33.
        val elapsedTimeInMillis = (frameTimeNanos - lastFrameTimeNanos) / 1000 / 1000
        val posX = animationOffsetX + elapsedTimeInMillis * velocityX
        val posY = animationOffsetY + elapsedTimeInMillis * velocityY
        view!!.findViewById<StimulusView>(R.id.stimulusView).translationX = posX
        updateFactorByVerticalPosition(posY)
        // Gives the distance of the stimulus's nearer edge from the centre, using the same scale
        // as onFactorUpdate: size 800, halfViewportHeight 800 and posY 1600 give factor 2, scale 2
        // and 1600 - 800 = 800, which ends the loop.
        val stimulusEdgeDistance = Math.abs(posY) - (stimulusSize / 2) * (0.5f * factor + 1)
        if (halfViewportHeight > stimulusEdgeDistance) {
            Choreographer.getInstance().postFrameCallback(this)
        } else {
            lastFrameTimeNanos = FRAME_TIME_CALLBACKS_STOPPED
            // The rating is true when the stimulus left below the centre.
            onUserRated(view!!.findViewById<StimulusView>(R.id.stimulusView).translationY > 0)
        }
    }

    private fun updateFactorByVerticalPosition(y: Float) {
        // For example, y 400 with halfViewportHeight 800 gives factor 0.5, which means an offset
        // of 400 and a scale of 1.25.
        factor = y / halfViewportHeight
        onFactorUpdate()
    }
}
