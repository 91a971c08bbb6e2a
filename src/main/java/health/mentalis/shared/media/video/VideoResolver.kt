package health.mentalis.shared.media.video

/**
 * Fixes the resolved video type to Int for each string key.
 */
interface VideoResolver : BaseVideoResolver<Int> {
}
