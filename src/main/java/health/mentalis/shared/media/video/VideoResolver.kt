package health.mentalis.shared.media.video

/**
 * Fixes the resolved video type to a nullable Int for each string key.
 */
interface VideoResolver : BaseVideoResolver<Int?> {
}
