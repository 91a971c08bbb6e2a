/*
 * Contract the task video presenter drives: setting the title and the video with its subtitles,
 * language and resize mode.
 */
package health.mentalis.shared.components.task

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.VideoResizeMode

interface TaskVideoScreen : Screen {
    fun setVideo(videoKey: String, subtitles: String?, subtitlesLanguage: String, videoResizeMode: VideoResizeMode)

    fun setTitle(title: String)
}
