/*
 * Describes a video content block for REST payloads, with its uuid, optional subtitles and a
 * resize mode.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.VideoResizeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name identifies this subtype in polymorphic serialization, so renaming the Kotlin
 * class leaves the wire format unchanged.
 */
@Serializable
@SerialName("VideoContentBlock")
data class VideoContentBlockRestModel(
    override val uuid: String,
    val subtitles: String?,
    val resizeMode: VideoResizeMode
) : ContentBlockRestModel()
