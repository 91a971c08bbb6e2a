/*
 * Plays one task video in an activity that is also its own TaskVideoScreen. createPresenter hands
 * the service locator and this activity to TaskVideoPresenter, and the screen methods setTitle and
 * setVideo then fill the action bar and the player. The video is looked up by key through the
 * VideoResolver, the orientation follows the loaded video, and closing the player ends the
 * component.
 */
package health.mentalis.android.components.task

import android.content.pm.ActivityInfo
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.video.VideoInfo
import health.mentalis.android.views.video.VideoPlayerView
import health.mentalis.shared.components.task.TaskVideoPresenter
import health.mentalis.shared.components.task.TaskVideoScreen
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.model.VideoResizeMode
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class TaskVideoActivity : AbstractPresenterActivity<TaskVideoScreen, TaskVideoPresenter>(), TaskVideoScreen {

    override fun createPresenter(): TaskVideoPresenter {
        return TaskVideoPresenter(getServiceLocator(), this)
    }

    override fun create() {
        super.create()
        // The non-null assertion makes create throw if the theme has no support action bar, while
        // setTitle just skips in that case.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        drawBehindStatusBar()
    }

    override fun setTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    override fun setVideo(videoKey: String, subtitles: String?, subtitlesLanguage: String, videoResizeMode: VideoResizeMode) {
        // An unknown key makes getVideo return null, and the assertion then throws here.
        val video = videoResolver.getVideo(videoKey)!!
        val videoInfo = VideoInfo.buildVideoInfo(video, subtitles, subtitlesLanguage)
        findViewById<VideoPlayerView>(R.id.videoPlayerView).initialize(
                this,
                videoInfo,
                videoResizeMode = videoResizeMode,
                autoStart = true,
                onVideoLoaded = { isPortrait ->
                    requestedOrientation = if (isPortrait) {
                        // The SENSOR_ orientations lock to the video's aspect but still allow its
                        // 180-degree flipped variant.
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    }
                },
                onVideoClose = {
                    finishComponent()
                }
        )
    }

    private val videoResolver by getServiceLocator().get(VideoResolver::class)
}
