/*
 * Two video resize options, Zoom and Fit, whose declared order gives them the ordinals 0 and 1.
 */
package health.mentalis.shared.model

enum class VideoResizeMode {
    Zoom,
    Fit,
}
