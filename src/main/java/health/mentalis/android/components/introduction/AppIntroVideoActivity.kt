/*
 * Plays an introduction video: the presenter calls setVideo with a key, optional subtitles and a
 * resize mode, the key is resolved to a video resource, and the player view is initialized with a
 * completion callback that reports back through onVideoFinished.
 */
package health.mentalis.android.components.introduction

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.video.VideoInfo
import health.mentalis.android.views.video.VideoPlayerView
import health.mentalis.shared.components.introduction.AppIntroVideoPresenter
import health.mentalis.shared.components.introduction.AppIntroVideoScreen
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.model.VideoResizeMode
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class AppIntroVideoActivity : AbstractPresenterActivity<AppIntroVideoScreen, AppIntroVideoPresenter>(),
    AppIntroVideoScreen {

    /**
     * Obtained from the service locator through a property delegate.
     */
    private val videoResolver: VideoResolver by getServiceLocator().get()

    override fun createPresenter(): AppIntroVideoPresenter {
        return AppIntroVideoPresenter(getServiceLocator(), this)
    }

    override fun create() {
        super.create()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        drawBehindStatusBar()
        // Clears the title so the action bar shows only the up arrow.
        supportActionBar?.title = ""
    }

    override fun setVideo(
        videoKey: String,
        subtitles: String?,
        subtitlesLanguage: String,
        videoResizeMode: VideoResizeMode
    ) {
        // The !! makes an unknown key throw instead of opening an empty player.
        val videoRes = videoResolver.getVideo(videoKey)!!
        val videoInfo = VideoInfo.buildVideoInfo(videoRes, subtitles, subtitlesLanguage)
        val videoPlayerView = findViewById<VideoPlayerView>(R.id.videoPlayerView)
        videoPlayerView.initialize(
            activity = this,
            videoInfo = videoInfo,
            videoResizeMode = videoResizeMode
        ) {
            presenter.onVideoFinished()
        }
    }
}
