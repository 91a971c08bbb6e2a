/*
 * Shows a competence intro video behind a custom action bar with an up arrow. The activity creates
 * its own presenter, which then pushes a title and a video key into the views. The key is resolved
 * to a playable video through a service-located resolver. Closing the player reports back to the
 * presenter that the video is finished.
 */
package health.mentalis.android.components.competence

import android.widget.TextView

import androidx.appcompat.app.ActionBar

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.video.VideoInfo
import health.mentalis.android.views.video.VideoPlayerView
import health.mentalis.shared.components.competence.CompetenceIntroVideoPresenter
import health.mentalis.shared.components.competence.CompetenceIntroVideoScreen
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.model.VideoResizeMode
import health.mentalis.shared.util.servicelocator.serviceLocator

open class CompetenceIntroVideoActivity : AbstractPresenterActivity<CompetenceIntroVideoScreen, CompetenceIntroVideoPresenter>(), CompetenceIntroVideoScreen
{
    // Obtained as a property delegate from the service locator; setVideo uses it to turn a video
    // key into a video.
    private val videoResolver: VideoResolver by serviceLocator.get(VideoResolver::class)

    override fun createPresenter(): CompetenceIntroVideoPresenter { return CompetenceIntroVideoPresenter(serviceLocator, this) }

    override fun create()
    {
        // setTitle looks up actionBarTextView by id, so this custom layout must be installed
        // before super.create() and before any title arrives.
        supportActionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setCustomView(R.layout.view_competence_action_bar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Called before super.create(), so the action bar and status bar setup is done before the
        // base setup runs.
        drawBehindStatusBar()
        super.create()
    }

    override fun setTitle(title: String)
    {
        findViewById<TextView>(R.id.actionBarTextView).text = title
    }

    override fun setVideo(videoKey: String, subtitles: String?, subtitlesLanguage: String, videoResizeMode: VideoResizeMode)
    {
        // The non-null assertion throws if the resolver has no video for the given key.
        val video = VideoInfo.buildVideoInfo(videoResolver.getVideo(videoKey)!!, subtitles, subtitlesLanguage)
        val videoPlayerView = findViewById<VideoPlayerView>(R.id.videoPlayerView)
        // Playback waits for the user because autoStart is false; closing the player is reported
        // to the presenter as the video having finished.
        videoPlayerView.initialize(this, video, videoResizeMode, autoStart = false, onVideoClose = {
            presenter.onVideoFinished()
        })
    }
}
