/*
 * Subtitle content with its MIME type and language string.
 */
package health.mentalis.android.views.video

data class VideoSubtitlesInfo(
    val subtitlesSource: DataSource,
    val mimeType: String,
    val language: String
)
