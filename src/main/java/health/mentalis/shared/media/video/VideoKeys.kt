/*
 * Empty object that serves as the holder for video key constants.
 */
package health.mentalis.shared.media.video

object VideoKeys {
}
