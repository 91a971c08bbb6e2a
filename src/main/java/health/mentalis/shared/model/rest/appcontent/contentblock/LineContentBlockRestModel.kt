package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.LineEndpoint
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Representation of a line. Essentially, two [LineEndpoint]s that define the endpoints of
 * the line.
 */
@SerialName("LineContentBlock")
@Serializable
data class LineContentBlockRestModel(
    override val uuid: String,
    val startEndpoint: LineEndpoint,
    val endEndpoint: LineEndpoint
) : ContentBlockRestModel()
