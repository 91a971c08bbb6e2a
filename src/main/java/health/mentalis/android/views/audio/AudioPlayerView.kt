package health.mentalis.android.views.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.RawRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import health.mentalis.android.R
import health.mentalis.android.components.asPresenterActivity
import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.get
import health.mentalis.shared.util.servicelocator.serviceLocator
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Plays a raw resource, a Uri or a participant item property file, shows the position on a seek
 * bar and "elapsed / total" text, and keeps the screen on while playing. [AudioPlayerView_]
 * inflates fragment_audio_player_2 and wires the play and pause buttons; the player pauses when
 * the fragment (or, without one, the activity) passed to [initialize] pauses, and is released
 * when it is destroyed.
 */
open class AudioPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener, LifecycleEventObserver, ServiceLocatorAware {

    private val fileUtils: FileUtils by serviceLocator.get()
    private val toaster: Toaster by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    /** Playback position in milliseconds, kept across pauses and saved instance state. */
    @JvmField
    var resumePosition: Int = 0

    private var mediaPlayer: MediaPlayer? = null
    private var activity: AppCompatActivity? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var playing = false
    private var duration = 0

    private val playButton: View? get() = findViewById(R.id.playButton)
    private val pauseButton: View? get() = findViewById(R.id.pauseButton)
    private val seekBar: SeekBar? get() = findViewById(R.id.seekBar)
    private val elapsedTime: TextView? get() = findViewById(R.id.elapsedTime)

    /** Polls the position ten times a second while playing. */
    private val progressUpdater = object : Runnable {
        override fun run() {
            if (playing) {
                updateProgress()
                postDelayed(this, 100)
            }
        }
    }

    /**
     * Binds the player to [activity] (screen-on flag) and to the lifecycle of [fragment], or of the
     * activity when [fragment] is null.
     */
    fun initialize(activity: AppCompatActivity, fragment: Fragment?) {
        this.activity = activity
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = fragment ?: activity
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    fun loadAudioResource(@RawRes audioId: Int) {
        setup(MediaPlayer.create(context, audioId))
    }

    fun loadUri(uri: Uri) {
        setup(MediaPlayer.create(context, uri))
    }

    /**
     * Loads the local user content file of the item property, downloading it first when missing.
     */
    fun loadItemPropertyClientUuid(itemPropertyClientUuid: String) {
        fileUtils.getOrFetchItemPropertyFile(itemPropertyClientUuid, { file: File -> loadUri(Uri.fromFile(file)) },
            { _: Exception ->
                activity?.let { toaster.showToast(it.asPresenterActivity(), stringResolver.get("TOAST_FILE_ERROR")) }
            })
    }

    /**
     * Stops playback and frees the player; the view shows the play state again.
     */
    fun release() {
        stopSound()
        mediaPlayer?.release()
        mediaPlayer = null
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
    }

    /**
     * Replaces the current player. MediaPlayer.create returns null when the source can't be
     * played; the view then keeps no player and the buttons do nothing.
     */
    private fun setup(player: MediaPlayer?) {
        stopSound()
        mediaPlayer?.release()
        mediaPlayer = player
        if (player == null) return

        player.setOnCompletionListener(this)
        duration = player.duration

        if (resumePosition in 1 until duration) {
            player.seekTo(resumePosition)
        } else {
            resumePosition = 0
        }

        seekBar?.let {
            // The maximum is the duration in milliseconds, so seek bar progress maps directly to
            // player positions.
            it.max = duration
            it.progress = resumePosition
            it.setOnSeekBarChangeListener(this)
        }
        updateTime(resumePosition)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> if (playing) pauseSound()
            Lifecycle.Event.ON_DESTROY -> release()
            else -> Unit
        }
    }

    override fun onCompletion(mp: MediaPlayer) {
        updateProgress()
        resumePosition = 0
        stopSound()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    }

    /**
     * The seek happens only when the thumb is released, because onProgressChanged does nothing.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val player = mediaPlayer ?: return
        val progress = seekBar.progress
        player.seekTo(progress)
        resumePosition = progress
        updateTime(progress)
    }

    internal fun playButtonClicked() {
        playSound()
    }

    internal fun pauseButtonClicked() {
        pauseSound()
    }

    private fun updateProgress() {
        val position = mediaPlayer?.currentPosition ?: return
        seekBar?.progress = position
        updateTime(position)
    }

    private fun playSound() {
        val player = mediaPlayer ?: return
        playButton?.visibility = View.GONE
        pauseButton?.visibility = View.VISIBLE

        // Differs only after a restored instance state; pausing and seeking keep both in step.
        if (player.currentPosition != resumePosition) player.seekTo(resumePosition)
        player.start()
        playing = true
        removeCallbacks(progressUpdater)
        post(progressUpdater)

        keepScreenOn(true)
    }

    private fun pauseSound() {
        mediaPlayer?.let {
            it.pause()
            resumePosition = it.currentPosition
        }
        playing = false
        pauseButton?.visibility = View.GONE
        playButton?.visibility = View.VISIBLE

        keepScreenOn(false)
    }

    private fun stopSound() {
        playing = false
        removeCallbacks(progressUpdater)
        pauseButton?.visibility = View.GONE
        playButton?.visibility = View.VISIBLE

        keepScreenOn(false)
    }

    /**
     * For example, 125000 ms is shown as "02:05". Minutes are not wrapped at 60.
     */
    private fun makeTime(progress: Int): String {
        val millis = progress.toLong()
        return String.format(
            Locale.GERMAN, "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        )
    }

    /**
     * Shows elapsed and total time together, for example "01:05 / 03:20". Positions outside
     * 0..duration are ignored, and the last text stays.
     */
    private fun updateTime(position: Int) {
        if (position in 0..duration) {
            elapsedTime?.text = makeTime(position) + " / " + makeTime(duration)
        }
    }

    private fun keepScreenOn(on: Boolean) {
        val window = activity?.window ?: return
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
