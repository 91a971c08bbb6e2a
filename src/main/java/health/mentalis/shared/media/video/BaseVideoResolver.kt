/*
 * Generic lookup that turns a string key into a video of whatever result type an implementation
 * picks.
 */
package health.mentalis.shared.media.video

interface BaseVideoResolver<ReturnType> {
    fun getVideo(key: String): ReturnType
}
