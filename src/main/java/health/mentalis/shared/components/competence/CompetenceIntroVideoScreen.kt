/*
 * Declares the calls the intro video presenter makes on its view: setting the title and loading a
 * keyed video with optional subtitles.
 */
package health.mentalis.shared.components.competence

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.VideoResizeMode

interface CompetenceIntroVideoScreen : Screen {
    public fun setVideo(videoKey: String, subtitles: String?, subtitlesLanguage: String, videoResizeMode: VideoResizeMode)

    public fun setTitle(title: String)
}
