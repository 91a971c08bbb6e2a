/*
 * A FrameLayout that inflates the video player layout and hands its controls to a VideoPlayer.
 * Construction runs customViewUtil, and initialize(TypedArray) builds a provider that looks up the
 * layout's player view and controls. The caller must then call initialize(activity, ...) to create
 * the player. Until that call, any read of the lateinit videoPlayer throws.
 */
package health.mentalis.android.views.video

import android.content.Context
import android.content.res.TypedArray
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver

import com.google.android.exoplayer2.ui.PlayerView

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.VideoResizeMode

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), CustomView, LifecycleObserver {
    /**
     * Set in initialize(TypedArray) and passed on to the player.
     */
    private lateinit var videoViewProvider: VideoPlayer.VideoViewProvider

    /**
     * Created anew by each call to the public initialize; a repeat call replaces the earlier
     * instance.
     */
    private lateinit var videoPlayer: VideoPlayer

    init {
        // Runs at construction, before any public initialize call, so the layout's children exist
        // when they are looked up.
        this.customViewUtil.initialize(this, R.layout.view_video_player, null, attrs, defStyle, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // The getters call findViewById on every access rather than caching. Each returns whatever
        // view currently holds its id, and throws at the non-null type if the layout lacks it.
        this.videoViewProvider = object : VideoPlayer.VideoViewProvider {
            override val exoPlayerView: PlayerView get() = this@VideoPlayerView.findViewById<PlayerView>(
                R.id.exoPlayerView)

            override val playButton: ImageView get() = this@VideoPlayerView.findViewById<ImageView>(
                R.id.playButton)

            override val subtitlesStyleTextView: TextView get() = this@VideoPlayerView.findViewById<TextView>(
                R.id.subtitlesStyleTextView)

            override val seekBar: SeekBar get() = this@VideoPlayerView.findViewById<SeekBar>(
                R.id.seekBar)

            override val elapsedTimeTextView: TextView get() = this@VideoPlayerView.findViewById<TextView>(
                R.id.elapsedTimeTextView)

            override val timeLeftTextView: TextView get() = this@VideoPlayerView.findViewById<TextView>(
                R.id.timeLeftTextView)

            override val muteButton: ImageView get() = this@VideoPlayerView.findViewById<ImageView>(
                R.id.muteButton)

            override val subtitlesButton: ImageView get() = this@VideoPlayerView.findViewById<ImageView>(
                R.id.subtitlesButton)

            override val closeButton: Button get() = this@VideoPlayerView.findViewById<Button>(
                R.id.closeButton)
        }
    }

    /**
     * Creates the player and binds it to this view's PlayerView and controls. Call it after
     * construction and before state is saved. The defaults are no auto-start, close at end, sound
     * on and subtitles on, with null start window and position.
     */
    fun initialize(
        activity: AppCompatActivity,
        videoInfo: VideoInfo,
        videoResizeMode: VideoResizeMode,
        currentWindow: Int? = null,
        currentPosition: Long? = null,
        autoStart: Boolean = false,
        closeOnEnd: Boolean = true,
        muted: Boolean = false,
        subtitlesActivated: Boolean = true,
        onVideoLoaded: ((Boolean) -> Unit)? = null,
        onVideoStateChangedListener:
            ((Boolean, Int?, Long?, Boolean) -> Unit)? = null,
        onVideoClose: () -> Unit
    ) {
        this.videoPlayer = VideoPlayer()
        // The arguments are forwarded unchanged and in the same order, with the PlayerView found
        // by id added after the activity.
        this.videoPlayer.initialize(
            activity,
            this.findViewById(R.id.exoPlayerView),
            this.videoViewProvider,
            videoInfo,
            videoResizeMode,
            currentWindow,
            currentPosition,
            autoStart,
            closeOnEnd,
            muted,
            subtitlesActivated,
            onVideoLoaded,
            onVideoStateChangedListener,
            onVideoClose)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // customViewUtil wraps the parent's state, and the player writes its own fields inside the
        // block. There, this is the block's receiver, not the view.
        val superState = super.onSaveInstanceState()
        return this.customViewUtil.onSaveInstanceState(superState) {
            this@VideoPlayerView.videoPlayer.onSaveInstanceState(this)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // customViewUtil hands the player its saved part, and its return value goes to super.
        // Restoring before the public initialize fails on the lateinit player.
        super.onRestoreInstanceState(this.customViewUtil.onRestoreInstanceState(state) {
            this@VideoPlayerView.videoPlayer.onRestoreInstanceState(this)
        })
    }
}
