/*
 * Converts a video content block between a database row, a REST model and stored JSON. Subtitles
 * and resize mode travel through the private Data class: the row constructor decodes them with
 * getDataObject and getDataJson encodes them, so both sides always share one shape. The REST
 * constructor copies the same two fields straight from the model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.VideoResizeMode
import health.mentalis.shared.model.rest.appcontent.contentblock.VideoContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class VideoContentBlock: ContentBlock {
    var subtitles: String?
    var resizeMode: VideoResizeMode

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow): super(sqlQueryResultRow) {
        val data = getDataObject(json, sqlQueryResultRow, Data.serializer())
        this.subtitles = data.subtitles
        this.resizeMode = data.resizeMode
    }

    override fun getDataJson(json: Json): String {
        return getDataJson(json,
            Data(
                subtitles = this.subtitles,
                resizeMode = this.resizeMode
            ),
            Data.serializer()
        )
    }

    /**
     * The predefined input list UUID is passed as null on this path.
     */
    constructor(videoContentBlockRestModel: VideoContentBlockRestModel, orderIndex: Int, taskUuid: String?) : super(
        contentBlockRestModel = videoContentBlockRestModel,
        orderIndex = orderIndex,
        taskUuid = taskUuid,
        predefinedAppContentInputListDefinitionUuid = null
    ) {
        this.subtitles = videoContentBlockRestModel.subtitles
        this.resizeMode = videoContentBlockRestModel.resizeMode
    }

    /**
     * Property names become the JSON keys, so renaming one stops stored rows from decoding.
     */
    @Serializable private data class Data(val subtitles: String?, val resizeMode: VideoResizeMode)
}
