/*
 * Generic lookup that turns a string key into audio of whatever result type an implementation
 * picks.
 */
package health.mentalis.shared.media.audio

interface BaseAudioResolver<ReturnType> {
    fun getAudio(key: String): ReturnType
}
