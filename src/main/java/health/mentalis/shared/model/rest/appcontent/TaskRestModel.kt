/*
 * Holds one task's REST data, including its ordered content blocks, for kotlinx.serialization
 * encoding and decoding.
 */
package health.mentalis.shared.model.rest.appcontent

import health.mentalis.shared.model.rest.appcontent.contentblock.ContentBlockRestModel
import kotlinx.serialization.Serializable

/**
 * Serializing the list requires ContentBlockRestModel to have a serializer too.
 */
@Serializable
data class TaskRestModel(
    val uuid: String,
    val title: String,
    var headerImageKey: String,
    var durationInMinutes: Int,
    val contentBlocks: List<ContentBlockRestModel>,
)
