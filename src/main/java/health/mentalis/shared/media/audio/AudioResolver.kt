package health.mentalis.shared.media.audio

/**
 * Fixes the resolved audio type to a nullable Int (null when no resource matches), while keys stay plain strings.
 */
interface AudioResolver : BaseAudioResolver<Int?> {
}
