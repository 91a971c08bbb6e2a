package health.mentalis.shared.media.audio

/**
 * Fixes the resolved audio type to Int, while keys stay plain strings.
 */
interface AudioResolver : BaseAudioResolver<Int> {
}
