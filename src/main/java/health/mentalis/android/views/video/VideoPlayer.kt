/*
 * Plays a video with ExoPlayer inside views supplied by a VideoViewProvider. It builds a
 * progressive video source, merged with one subtitle track when subtitle info is given, and wires
 * the play, mute, subtitle, seek and close controls. initialize must run once; it registers the
 * class as a lifecycle observer so ON_RESUME creates or reuses the player and ON_PAUSE releases
 * it, copying window, position and playing state into fields first. onSaveInstanceState and
 * onRestoreInstanceState move those fields through a Bundle, and the restored playing flag becomes
 * autoStart for the next resume. While playing, a Timer refreshes progress on the UI thread and
 * reports state to the caller's listener.
 */
package health.mentalis.android.views.video

import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import health.mentalis.android.R
import health.mentalis.shared.model.VideoResizeMode
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import kotlin.math.max

class VideoPlayer : LifecycleObserver {
    companion object {
        /**
         * ExoPlayer volume runs from 0f to 1f, so this is full gain; it is applied by reinitialize
         * and by unmuteVideo.
         */
        private const val VIDEO_PLAYER_DEFAULT_VOLUME = 1f
        /**
         * Used as both the first delay and the period of the progress timer, so the display
         * refreshes about ten times a second while playing.
         */
        private const val VIDEO_PLAYER_UPDATE_PROGRESS_INTERVAL_IN_MS = 100L

        /**
         * Keys shared by onSaveInstanceState and onRestoreInstanceState; each value must be
         * written and read under the same key.
         */
        private const val VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_WINDOW = "VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_WINDOW"
        private const val VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_POSITION = "VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_POSITION"
        private const val VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_MUTED = "VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_MUTED"
        private const val VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_SUBTITLES_ACTIVATED = "VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_SUBTITLES_ACTIVATED"
        private const val VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_IS_PLAYING = "VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_IS_PLAYING"
    }

    /**
     * Doubles as the marker of a finished initialize, checked through isInitialized so a second
     * call throws.
     */
    private lateinit var activity: AppCompatActivity

    private lateinit var videoViewProvider: VideoViewProvider
    /**
     * Built once in initialize and prepared again on every new player created after a pause and
     * resume.
     */
    private lateinit var videoSource: MediaSource
    private var playerView: PlayerView? = null
    private lateinit var exoPlayerListener: Player.EventListener
    private lateinit var exoPlayerTextOutputListener: TextOutput
    /**
     * Null from release until the next reinitialize; methods that dereference it with !! must only
     * run while a player exists.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    private var onVideoLoaded: ((portrait: Boolean) -> Unit)? = null
    private var onVideoStateChangedListener: ((isPlaying: Boolean, currentWindow: Int?, currentPosition: Long?, isCurrentPositionAtEnd: Boolean) -> Unit)? = null
    private var onVideoClose: (() -> Unit)? = null
    private var updateProgressTimer: Timer? = null

    //playback state, partly kept in the saved instance state
    private var currentWindow = 0
    /**
     * Milliseconds within currentWindow, overwritten by release with the live player position.
     */
    private var currentPosition = 0L
    /**
     * Becomes playWhenReady on the next reinitialize; onPause and onRestoreInstanceState replace
     * it with the last known playing state.
     */
    private var autoStart = false
    private var muted = false
    private var subtitlesActivated = true
    private var closeOnEnd = false
    /**
     * Snapshot of isPlaying taken in release, later saved to the Bundle and copied into autoStart.
     */
    private var wasPlayingBeforeSaveInstanceState = false

    /**
     * Stays true until the first time loading stops, so the one-time setup in onLoadingChanged
     * runs only once per initialize.
     */
    private var isLoading = true
    /**
     * True while the user drags the seek bar, so updateProgress does not move the thumb under the
     * finger.
     */
    private var isMovingSeekBar = false
    /**
     * Set just before a seek bar seek and cleared in onSeekProcessed; while set, playing changes
     * are not forwarded.
     */
    private var isSeeking = false

    /**
     * Stores the arguments, builds the media source, sets up controls, creates both player
     * listeners and finally creates the player through reinitialize; the listeners must exist
     * before reinitialize attaches them.
     */
    fun initialize(
            activity: AppCompatActivity,
            playerView: PlayerView,
            videoViewProvider: VideoViewProvider,
            videoInfo: VideoInfo,
            videoResizeMode: VideoResizeMode,
            currentWindow: Int?,
            currentPosition: Long?,
            autoStart: Boolean,
            closeOnEnd: Boolean,
            muted: Boolean,
            subtitlesActivated: Boolean,
            onVideoLoaded: ((portrait: Boolean) -> Unit)?,
            onVideoStateChangedListener: ((isPlaying: Boolean, currentWindow: Int?, currentPosition: Long?, isCurrentPositionAtEnd: Boolean) -> Unit)?,
            onVideoClose: () -> Unit
    ) {

        if(this::activity.isInitialized) {
            throw IllegalStateException("the video player is already initialized")
        }
        this.activity = activity
        this.playerView = playerView
        this.videoViewProvider = videoViewProvider
        this.autoStart = autoStart
        this.closeOnEnd = closeOnEnd
        this.onVideoLoaded = onVideoLoaded
        this.onVideoStateChangedListener = onVideoStateChangedListener
        this.onVideoClose = onVideoClose
        this.muted = muted
        this.subtitlesActivated = subtitlesActivated
        // A null argument keeps the defaults of window 0 and position 0.
        currentWindow?.let { this.currentWindow = it }
        currentPosition?.let { this.currentPosition = it }
        isLoading = true
        // Throws IllegalArgumentException when the video source yields no factory, before the
        // observer is registered or any control is set up.
        videoSource= evaluateVideoFileSource(videoInfo)

        activity.lifecycle.addObserver(this)

        setupVideoPlayerControls(
                playerView = playerView,
                subtitlesAvailable = videoInfo.subtitlesInfo != null,
                videoResizeMode = videoResizeMode
        )

        //construct listeners
        exoPlayerListener = object : Player.EventListener {
            // The first false after loading means the duration is known, so the seek bar max is
            // set in milliseconds to match the positions written later by updateProgress.
            override fun onLoadingChanged(isLoading: Boolean) {
                super.onLoadingChanged(isLoading)
                if(!isLoading && this@VideoPlayer.isLoading) {
                    this@VideoPlayer.isLoading = false

                    // A 90 minute video gives 5,400,000, well within Int range.
                    videoViewProvider.seekBar.max = exoPlayer!!.duration.toInt()

                    updatePlayButton()
                    updateProgress()

                    onVideoLoaded?.invoke(
                            exoPlayer!!.videoFormat?.let {
                                // Example: a 1920x1080 frame with rotationDegrees 90 gives ratio
                                // 1.78 and rotation 90, so it reports portrait; the same frame
                                // with rotation 0 reports landscape.
                                val ratio = it.width.toFloat() / it.height
                                // absoluteValue and modulo 180 fold -90, 90 and 270 into 90, and 0
                                // and 180 into 0.
                                val rotation = it.rotationDegrees.absoluteValue % 180

                                // A ratio of exactly 1 or a rotation other than 0 or 90 falls to
                                // null, which becomes the portrait default below.
                                when {
                                    ratio > 1 && rotation == 90 -> true
                                    ratio > 1 && rotation == 0 -> false
                                    ratio < 1 && rotation == 90 -> false
                                    ratio < 1 && rotation == 0 -> true
                                    else -> null
                                }
                            } ?: true   //default to portrait if the format or its orientation is unknown
                    )
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Seeks started from the seek bar raise playing changes that are ignored until
                // onSeekProcessed clears isSeeking.
                if(isSeeking) return

                if(isPlaying) onVideoStartedPlaying()
                else onVideoStoppedPlaying()
            }

            override fun onSeekProcessed() {
                if(!isSeeking) return

                isSeeking = false
            }
        }

        // Runs on each cue update and recomputes the subtitle padding, so it follows controller
        // visibility and rotation while subtitles show.
        exoPlayerTextOutputListener = TextOutput { cueGroup ->
            videoViewProvider.exoPlayerView.subtitleView?.let {
                // Half of how much wider the subtitle view is than the player view; a 1200 px
                // subtitle view in a 1000 px player gives 100 px per side, and a narrower subtitle
                // view is clamped to 0.
                val margin = max(0, it.width - videoViewProvider.exoPlayerView.width) / 2f
                val adjustedMarginStart = activity.resources.getDimension(R.dimen.video_player_view_subtitles_margin_horizontal) + margin
                val adjustedMarginEnd = adjustedMarginStart

                val orientation = activity.resources.configuration.orientation
                // Ratio of the rendered surface; below 1.2 the surface is treated as tall or near
                // square, at 1.2 or more as wide.
                val videoViewRatio = videoViewProvider.exoPlayerView.videoSurfaceView!!.width.toFloat() / videoViewProvider.exoPlayerView.videoSurfaceView!!.height
                // Chooses one of eight bottom margins by orientation, controller visibility and
                // surface ratio; any other orientation value gets 0.
                val adjustedMarginBottom = when {
                    orientation == Configuration.ORIENTATION_PORTRAIT && videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio < 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_vertical_vertical_controls_visible_margin_bottom)
                    orientation == Configuration.ORIENTATION_PORTRAIT && !videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio < 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_vertical_vertical_controls_hidden_margin_bottom)
                    orientation == Configuration.ORIENTATION_PORTRAIT && videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio >= 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_vertical_horizontal_controls_visible_margin_bottom)
                    orientation == Configuration.ORIENTATION_PORTRAIT && !videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio >= 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_vertical_horizontal_controls_hidden_margin_bottom)
                    orientation == Configuration.ORIENTATION_LANDSCAPE && videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio < 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_horizontal_vertical_controls_visible_margin_bottom)
                    orientation == Configuration.ORIENTATION_LANDSCAPE && !videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio < 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_horizontal_vertical_controls_hidden_margin_bottom)
                    orientation == Configuration.ORIENTATION_LANDSCAPE && videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio >= 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_horizontal_horizontal_controls_visible_margin_bottom)
                    orientation == Configuration.ORIENTATION_LANDSCAPE && !videoViewProvider.exoPlayerView.isControllerVisible && videoViewRatio >= 1.2f -> activity.resources.getDimension(R.dimen.video_player_view_subtitles_horizontal_horizontal_controls_hidden_margin_bottom)
                    else -> 0f
                }

                // Top padding stays 0; start and end use the same computed margin.
                videoViewProvider.exoPlayerView.subtitleView?.setPadding(adjustedMarginStart.toInt(), 0, adjustedMarginEnd.toInt(), adjustedMarginBottom.toInt())
            }
        }

        reinitialize(autoStart, currentWindow, currentPosition)
    }

    /**
     * Creates and prepares a player only when none exists, otherwise reuses it, then reattaches it
     * to the view and reapplies play state, position, volume, subtitles and mute in that order.
     */
    private fun reinitialize(
            playWhenReady: Boolean,
            currentWindow: Int?,
            currentPosition: Long?
    ) {
        if(exoPlayer == null) {
            exoPlayer = SimpleExoPlayer.Builder(activity).build().also {
                it.addListener(exoPlayerListener)
                it.addTextOutput(exoPlayerTextOutputListener)
                // Each new player prepares the same videoSource kept from initialize.
                it.prepare(videoSource)
            }
        }

        exoPlayer!!.let { instance ->
            videoViewProvider.exoPlayerView.player = instance
            instance.playWhenReady = playWhenReady

            //restore old playback position if it passed in a valid state
            if(currentWindow != null && currentWindow != C.INDEX_UNSET && currentPosition != null) {
                instance.seekTo(currentWindow, currentPosition)
            }

            // Reset to full volume first; muteVideo below may set it to 0 again.
            instance.volume = VIDEO_PLAYER_DEFAULT_VOLUME

            // Subtitles are applied before mute because muteVideo forces subtitles on; in the
            // other order deactivateSubtitles could hide them while muted.
            if(subtitlesActivated) activateSubtitles()
            else deactivateSubtitles()

            if(muted) muteVideo()
            else unmuteVideo()

            updatePlayButton()
        }
    }

    /**
     * Snapshots position and playing state into fields, releases the player, drops the reference
     * and stops the progress timer; without a player the snapshot falls back to window 0, position
     * 0 and not playing.
     */
    private fun release() {
        //save position before instance is released
        this.currentWindow = exoPlayer?.currentWindowIndex ?: 0
        this.currentPosition = exoPlayer?.currentPosition ?: 0L
        this.wasPlayingBeforeSaveInstanceState = exoPlayer?.isPlaying ?: false

        exoPlayer?.release()
        exoPlayer?.removeListener(exoPlayerListener)
        exoPlayer?.removeTextOutput(exoPlayerTextOutputListener)
        exoPlayer = null

        stopUpdateProgressTimer()
    }

    /**
     * False while playing; when stopped, true only if the position equals the duration or the
     * state is STATE_ENDED. Example: paused at 30000 of 60000 ms in STATE_READY gives false.
     */
    private fun isCurrentPositionAtEnd(): Boolean {
        exoPlayer!!.let {
            return if(it.isPlaying || (it.currentPosition != it.duration && it.playbackState != Player.STATE_ENDED)) false
            else true
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        reinitialize(
                autoStart,
                currentWindow,
                currentPosition
        )
    }

    /**
     * release must run before autoStart is copied, because it is release that refreshes
     * wasPlayingBeforeSaveInstanceState.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        undoKeepScreenOn()
        release()
        autoStart = wasPlayingBeforeSaveInstanceState
    }

    /**
     * Writes the values last captured by release, or those given to initialize when no release has
     * happened yet.
     */
    fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_WINDOW, currentWindow)
        bundle.putLong(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_POSITION, currentPosition)
        bundle.putBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_MUTED, muted)
        bundle.putBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_SUBTITLES_ACTIVATED, subtitlesActivated)
        bundle.putBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_IS_PLAYING, wasPlayingBeforeSaveInstanceState)
    }

    /**
     * Missing keys read back as 0, 0L or false, so a Bundle without the subtitles key turns
     * subtitles off.
     */
    fun onRestoreInstanceState(bundle: Bundle) {
        currentWindow =  bundle.getInt(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_WINDOW)
        currentPosition = bundle.getLong(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_CURRENT_POSITION)
        muted = bundle.getBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_MUTED)
        subtitlesActivated = bundle.getBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_SUBTITLES_ACTIVATED)
        autoStart = bundle.getBoolean(VIDEO_PLAYER_SAVED_INSTANCE_STATE_KEY_IS_PLAYING)
    }

    /**
     * Keeps the screen awake and starts periodic progress updates for as long as playback
     * continues.
     */
    private fun onVideoStartedPlaying() {
        updatePlayButton()
        updateProgress()
        callEventListener()
        keepScreenOn()
        startUpdateProgressTimer()
    }

    private fun onVideoStoppedPlaying() {
        updatePlayButton()
        updateProgress()
        callEventListener()
        undoKeepScreenOn()
        stopUpdateProgressTimer()

        // Playback that stops at the end closes the player only when closeOnEnd was requested.
        if(isCurrentPositionAtEnd() && closeOnEnd) {
            closeVideoPlayer()
        }
    }

    /**
     * Releases first so the saved position and state are current when onVideoClose runs.
     */
    private fun closeVideoPlayer() {
        release()
        onVideoClose?.invoke()
    }

    private fun callEventListener() {
        // Progress timer ticks can arrive after release, so a missing player skips the callback.
        exoPlayer ?: return

        onVideoStateChangedListener?.invoke(
                /* isPlaying = */ exoPlayer!!.isPlaying,
                /* currentWindow = */ exoPlayer!!.currentWindowIndex,
                /* currentPosition = */ exoPlayer!!.currentPosition,
                /* currentPositionAtEnd = */ isCurrentPositionAtEnd()
        )
    }

    //play button
    private fun updatePlayButton() {
        when {
            // Checked before isPlaying because at the end the player is not playing, and the
            // replay icon must win over the plain play icon.
            isCurrentPositionAtEnd() -> setReplayButton()
            exoPlayer!!.isPlaying -> setPauseButton()
            else -> setPlayButton()
        }
    }

    private fun setPlayButton() {
        videoViewProvider.playButton.setImageResource(R.drawable.icon_play)
    }

    private fun setPauseButton() {
        videoViewProvider.playButton.setImageResource(R.drawable.icon_pause)
    }

    /**
     * Replay currently shows the same drawable as play.
     */
    private fun setReplayButton() {
        videoViewProvider.playButton.setImageResource(R.drawable.icon_play)
    }
    //end of play button

    //update progress timer
    private fun startUpdateProgressTimer() {
        // Cancelling any earlier timer keeps only one running; a cancelled Timer cannot be
        // scheduled again, hence a new one each start.
        updateProgressTimer?.cancel()
        updateProgressTimer = Timer()
        updateProgressTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // TimerTask runs on a background thread, and views may only be touched on the UI
                // thread.
                activity.runOnUiThread {
                    updateProgress()
                    callEventListener()
                }
            }
        }, VIDEO_PLAYER_UPDATE_PROGRESS_INTERVAL_IN_MS, VIDEO_PLAYER_UPDATE_PROGRESS_INTERVAL_IN_MS)
    }

    private fun stopUpdateProgressTimer() {
        updateProgressTimer?.cancel()
    }
    //end of update progress timer

    //seek bar/progress
    private fun updateProgress() {
        exoPlayer ?: return

        val position = exoPlayer!!.currentPosition
        val duration = exoPlayer!!.duration

        val videoElapsedTime = formatVideoTime(position)
        // Example: position 75000 and duration 200000 ms show 1:15 and -2:05.
        val videoTimeLeft = "-${formatVideoTime(duration - position)}"

        videoViewProvider.elapsedTimeTextView.setText(videoElapsedTime)
        videoViewProvider.timeLeftTextView.setText(videoTimeLeft)

        // contentPosition is in milliseconds, the same unit as the seek bar max set in
        // onLoadingChanged.
        if(!isMovingSeekBar) videoViewProvider.seekBar.progress = exoPlayer!!.contentPosition.toInt()
    }

    /**
     * Minutes are whole and unpadded and seconds are the remainder padded to two digits; 3725000
     * ms gives 62:05, as minutes never roll over into hours.
     */
    private fun formatVideoTime(timeInMillis: Long): String {
        return String.format(
                Locale.GERMAN, "%01d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMillis),
                TimeUnit.MILLISECONDS.toSeconds(timeInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMillis))
        )
    }
    //end of seek bar/progress

    //subtitles
    private fun toggleSubtitles() {
        if(subtitlesActivated) deactivateSubtitles()
        else activateSubtitles()
    }

    private fun activateSubtitles() {
        subtitlesActivated = true
        setSubtitlesButtonActivatedIcon()
        // INVISIBLE hides the cues but keeps the view's layout space, unlike GONE.
        videoViewProvider.exoPlayerView.subtitleView?.visibility = View.VISIBLE
    }

    private fun deactivateSubtitles() {
        subtitlesActivated = false
        setSubtitlesButtonDeactivatedIcon()
        videoViewProvider.exoPlayerView.subtitleView?.visibility = View.INVISIBLE
    }

    private fun setSubtitlesButtonActivatedIcon() {
        videoViewProvider.subtitlesButton.setImageResource(R.drawable.icon_subtitles_on)
    }

    private fun setSubtitlesButtonDeactivatedIcon() {
        videoViewProvider.subtitlesButton.setImageResource(R.drawable.icon_subtitles_off)
    }
    //end of subtitles

    //mute
    private fun toggleMute() {
        if(muted) unmuteVideo()
        else muteVideo()
    }

    private fun muteVideo() {
        muted = true
        setMuteButtonActivatedIcon()
        exoPlayer!!.volume = 0f
        // Muting always turns subtitles on so the content stays followable without sound.
        activateSubtitles()
    }

    private fun unmuteVideo() {
        muted = false
        setMuteButtonDeactivatedIcon()
        exoPlayer!!.volume = VIDEO_PLAYER_DEFAULT_VOLUME
    }

    private fun setMuteButtonActivatedIcon() {
        videoViewProvider.muteButton.setImageResource(R.drawable.icon_mute_on)
    }

    private fun setMuteButtonDeactivatedIcon() {
        videoViewProvider.muteButton.setImageResource(R.drawable.icon_mute_off)
    }
    //end of mute

    private fun evaluateVideoFileSource(videoInfo: VideoInfo): MediaSource {
        // A null factory, which the shown code returns for empty bytes or empty text, aborts with
        // IllegalArgumentException.
        val videoSource = getVideoMediaSource(videoInfo.videoSource) ?: throw IllegalArgumentException("could not create the video source")
        val subtitlesSource = videoInfo.subtitlesInfo?.let {
            getSubtitlesMediaSource(
                    subtitlesSource = it.subtitlesSource,
                    mimeType = it.mimeType,
                    language = it.language
            )
        }

        // The subtitle track is added beside the video only when subtitle info exists and produced
        // a source.
        return if(subtitlesSource == null) videoSource else MergingMediaSource(videoSource, subtitlesSource)
    }

    private fun getVideoMediaSource(
            videoSource: DataSource
    ): MediaSource? {
        val dataSourceUri = getDataSourceUri(videoSource)
        val dataSourceFactory = getDataSourceFactory(videoSource)

        return dataSourceFactory?.let {
            ProgressiveMediaSource.Factory(it).createMediaSource(dataSourceUri)
        }
    }

    private fun getSubtitlesMediaSource(
            subtitlesSource: DataSource,
            mimeType: String?,
            language: String?
    ): MediaSource? {
        // Builds a text format with no id and no selection flags, carrying only the MIME type and
        // language.
        val textFormat = Format.createTextSampleFormat(null, mimeType, Format.NO_VALUE, language)
        val dataSourceUri = getDataSourceUri(subtitlesSource)
        val dataSourceFactory = getDataSourceFactory(subtitlesSource)

        return dataSourceFactory?.let {
            // C.TIME_UNSET leaves the subtitle duration to the player.
            SingleSampleMediaSource.Factory(it).createMediaSource(
                    /* subtitleUri = */ dataSourceUri,
                    /* format = */ textFormat,
                    /* durationUs = */ C.TIME_UNSET
            )
        }
    }

    /**
     * File sources are read through DefaultDataSourceFactory using the URI from getDataSourceUri;
     * byte and text sources are served from memory and return null when empty.
     */
    private fun getDataSourceFactory(dataSource: DataSource): com.google.android.exoplayer2.upstream.DataSource.Factory? {
        return when (dataSource) {
            is FileDataSource -> {
                DefaultDataSourceFactory(activity, Util.getUserAgent(activity, "health.mentalis.android.study.smart"))
            }
            is BytesDataSource -> {
                if(dataSource.bytes.isEmpty()) null
                else ByteDataSourceFactory(bytes = dataSource.bytes)
            }
            is TextDataSource -> {
                if(dataSource.text.isEmpty()) null
                else ByteDataSourceFactory(bytes = dataSource.text.toByteArray())
            }
        }
    }

    /**
     * Resource files are turned into a concrete URI, URI sources pass theirs through, and
     * in-memory sources need no URI.
     */
    private fun getDataSourceUri(dataSource: DataSource): Uri {
        return when(dataSource) {
            is ResourceFileDataSource -> {
                val rawResourceDataSource = RawResourceDataSource(activity)
                val uri = RawResourceDataSource.buildRawResourceUri(dataSource.resourceId)
                // Opening the raw resource resolves its URI, which is read and the source closed
                // at once.
                rawResourceDataSource.open(DataSpec(uri))
                val resolvedUri = rawResourceDataSource.uri!!
                rawResourceDataSource.close()
                resolvedUri
            }
            is UriFileDataSource -> {
                dataSource.uri
            }
            is BytesDataSource, is TextDataSource -> {
                //these sources are not read through an uri, so an empty one is returned
                Uri.parse("")
            }
        }
    }

    private fun setupVideoPlayerControls(
            playerView: PlayerView,
            subtitlesAvailable: Boolean,
            videoResizeMode: VideoResizeMode
    ) {
        // Fit letterboxes the video inside the view; Zoom fills the view and crops the overflow.
        playerView.resizeMode = when(videoResizeMode) {
            VideoResizeMode.Fit -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            VideoResizeMode.Zoom -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }

        // Keeps the action bar in step with the player controls; visibility values other than
        // VISIBLE and GONE are ignored.
        playerView.setControllerVisibilityListener {
            when(it) {
                View.VISIBLE -> showActionBar()
                View.GONE -> hideActionBar()
            }
        }

        // Subtitle typeface comes from subtitlesStyleTextView so subtitles can be styled from
        // layout resources.
        videoViewProvider.exoPlayerView.subtitleView?.setStyle(
                CaptionStyleCompat(
                        /* foregroundColor = */ ContextCompat.getColor(activity, R.color.mt_white),
                        /* backgroundColor = */ Color.TRANSPARENT,
                        /* windowColor = */ ContextCompat.getColor(activity, R.color.video_player_view_subtitles_background),
                        /* edgeType = */ CaptionStyleCompat.EDGE_TYPE_NONE,
                        /* edgeColor = */ Color.TRANSPARENT,
                        /* typeface = */ videoViewProvider.subtitlesStyleTextView.typeface
                )
          )
        // TextView.textSize is in pixels, hence COMPLEX_UNIT_PX.
        videoViewProvider.exoPlayerView.subtitleView?.setFixedTextSize(/* unit = */ TypedValue.COMPLEX_UNIT_PX, /* size = */ videoViewProvider.subtitlesStyleTextView.textSize)
        // Removes the view's built-in bottom padding so the padding set by the text output
        // listener alone positions the cues.
        videoViewProvider.exoPlayerView.subtitleView?.setBottomPaddingFraction(/* bottomPaddingFraction = */ 0f)

        if(!subtitlesAvailable) videoViewProvider.subtitlesButton.visibility = View.GONE

        videoViewProvider.subtitlesButton.setOnClickListener { toggleSubtitles() }
        videoViewProvider.muteButton.setOnClickListener { toggleMute() }
        // At the end, a tap rewinds to 0 before toggling, so the same button replays the video.
        videoViewProvider.playButton.setOnClickListener {
            if(isCurrentPositionAtEnd()) {
                exoPlayer!!.seekTo(0)
            }

            exoPlayer!!.playWhenReady = !exoPlayer!!.isPlaying
        }

        videoViewProvider.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Repeated start events while already dragging are ignored.
                if(isMovingSeekBar) return

                isMovingSeekBar = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(!isMovingSeekBar) return

                isMovingSeekBar = false

                val player = exoPlayer!!
                // A paused player stays paused after the seek; a playing one keeps playing.
                if(!player.isPlaying) {
                    player.playWhenReady = false
                }
                // Set before seekTo so the playing changes raised by the seek are ignored until
                // onSeekProcessed.
                isSeeking = true
                player.seekTo(seekBar.progress.toLong())
            }
        })

        videoViewProvider.closeButton.setOnClickListener { closeVideoPlayer() }
    }

    private fun showActionBar() {
        // Animation is disabled so the action bar appears and hides together with the controls.
        activity.supportActionBar?.setShowHideAnimationEnabled(false)
        activity.supportActionBar?.show()
    }

    private fun hideActionBar() {
        activity.supportActionBar?.setShowHideAnimationEnabled(false)
        activity.supportActionBar?.hide()
    }

    private fun keepScreenOn() {
        // Applied when playback starts and cleared on stop and on pause.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun undoKeepScreenOn() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Supplies every view the player drives, letting one player class serve different layouts.
     */
    interface VideoViewProvider {
        val exoPlayerView: PlayerView
        val subtitlesStyleTextView: TextView
        val subtitlesButton: ImageView
        val muteButton: ImageView
        val playButton: ImageView
        val seekBar: SeekBar
        val elapsedTimeTextView: TextView
        val timeLeftTextView: TextView
        val closeButton: Button
    }
}
