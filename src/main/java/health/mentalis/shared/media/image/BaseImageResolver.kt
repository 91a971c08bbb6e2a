/*
 * Generic lookup that turns a string key into an image of whatever result type an implementation
 * picks.
 */
package health.mentalis.shared.media.image

interface BaseImageResolver<ReturnType> {
    fun getImage(key: String): ReturnType
}
