/*
 * Screen contract through which the intro video presenter hands over the video and its subtitle
 * settings.
 */
package health.mentalis.shared.components.introduction

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.VideoResizeMode

interface AppIntroVideoScreen : Screen {

    fun setVideo(
        videoKey: String,
        subtitles: String?,
        subtitlesLanguage: String,
        videoResizeMode: VideoResizeMode
    )

}
