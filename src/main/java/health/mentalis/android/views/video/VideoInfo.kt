/*
 * Pairs a video source with optional subtitles; the builder wraps a resource video and plain
 * subtitle text into that shape.
 */
package health.mentalis.android.views.video

import com.google.android.exoplayer2.util.MimeTypes

data class VideoInfo(
    val videoSource: DataSource, val subtitlesInfo: VideoSubtitlesInfo?
) {
    companion object {
        fun buildVideoInfo(
            videoResourceId: Int,
            subtitles: String?,
            subtitlesLanguage: String?
        ) = VideoInfo(
            videoSource = ResourceFileDataSource(videoResourceId),
            subtitlesInfo =
                if (subtitles?.isNotEmpty() == true && subtitlesLanguage != null) {
                    // The text is tagged as SubRip; null or empty text, or a missing language,
                    // gives null subtitles.
                    VideoSubtitlesInfo(
                        subtitlesSource = TextDataSource(subtitles),
                        mimeType = MimeTypes.APPLICATION_SUBRIP,
                        language = subtitlesLanguage
                    )
                } else {
                    null
                }
        )
    }
}
