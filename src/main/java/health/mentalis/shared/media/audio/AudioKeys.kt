/*
 * Empty object that serves as the holder for audio key constants.
 */
package health.mentalis.shared.media.audio

object AudioKeys {
}
