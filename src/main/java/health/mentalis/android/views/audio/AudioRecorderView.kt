/*
 * Shows a record button with a description label and a running duration readout, and animates them
 * while recording is in progress. startRecordingAnimation swaps the button icon and text, runs a
 * rotate-then-pulse animation and starts a background timer that pushes formatted elapsed time to
 * the UI thread. stopRecordingAnimation ends the animation and cancels the timer through the two
 * fields they share, so it must follow a start to have any effect.
 */
package health.mentalis.android.views.audio

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

import java.util.Timer
import java.util.TimerTask

class AudioRecorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), CustomView {

    /**
     * Kept so stopRecordingAnimation can end the pulse, which otherwise repeats forever; null
     * until the first start.
     */
    private var recordButtonAnimationSet: AnimatorSet? = null
    /**
     * Runs on its own thread; null until the first start.
     */
    private var timer: Timer? = null

    init {
        customViewUtil.initialize(this, R.layout.view_audio_recorder, attrs = attrs, defStyleAttr = defStyleAttr)
    }

    override fun initialize(typedArray: TypedArray?) {

    }

    fun setRecordButtonOnClickListener(listener: OnClickListener) {
        findViewById<ImageButton>(R.id.recordButton).setOnClickListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        findViewById<ImageButton>(R.id.recordButton).isEnabled = enabled
    }

    /**
     * Calls from outside the UI thread are not expected, since the method touches views directly.
     */
    fun startRecordingAnimation() {
        val recordButton = findViewById<ImageButton>(R.id.recordButton)
        val descriptionTextView = findViewById<TextView>(R.id.descriptionTextView)
        val durationTextView = findViewById<TextView>(R.id.durationTextView)

        recordButton.background = ContextCompat.getDrawable(context, R.drawable.icon_audio_stop_recording)
        descriptionTextView.text = context.getString(R.string.task_action_button_audio_recording)

        // The rotation runs first, turning the button a quarter turn over 300 ms and slowing
        // toward the end.
        val rotateAnimator = ObjectAnimator.ofFloat(recordButton, "rotation", 0f, 90f).apply {
            duration = 300
            interpolator = DecelerateInterpolator()
        }

        // After the rotation, the alpha fades to 0.33 and back every 800 ms, reversing each time
        // with no end.
        val alphaAnimator = ObjectAnimator.ofFloat(recordButton, "alpha", 0.33f).apply {
            duration = 800
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
        }

        recordButtonAnimationSet = AnimatorSet().apply {
            playSequentially(rotateAnimator, alphaAnimator)
        }

        recordButtonAnimationSet!!.start()

        durationTextView.text = resources.getString(R.string.task_action_button_audio_default_duration)
        timer = Timer()
        // Fires at once and then every 100 ms; the counter is incremented before formatting, so
        // the first shown value is 0:00,1.
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            var millisecondsPassed = 0L

            override fun run() {
                millisecondsPassed += 100
                val seconds = (millisecondsPassed / 1000) % 60
                val minutes = (millisecondsPassed / 1000) / 60
                // Example: 61300 ms gives 61 s, so minutes 1, seconds 1 and deciseconds 3, shown
                // as "1:01,3".
                val deciseconds = millisecondsPassed % 1000 / 100

                // The TimerTask runs off the main thread, so the text change is posted to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    durationTextView.text = String.format("%d:%02d,%d", minutes, seconds, deciseconds)
                }
            }
        }, 0, 100)
    }

    fun stopRecordingAnimation() {
        // Ending the set jumps the animators to their end state; the icon and description text are
        // not reset here.
        recordButtonAnimationSet?.end()
        timer?.cancel()
    }

}
