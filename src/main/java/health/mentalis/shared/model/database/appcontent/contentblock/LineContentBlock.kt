/*
 * Models a content block that draws a line between two endpoints. It is built either from a
 * database row or from its REST model. getDataJson writes the endpoints back out in the same JSON
 * shape the row constructor reads.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.LineEndpoint
import health.mentalis.shared.model.rest.appcontent.contentblock.LineContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class LineContentBlock : ContentBlock {

    /**
     * This private shape is the JSON layout of the block's data, used for both reading and
     * writing. Renaming or dropping a field changes what stored rows must contain.
     */
    @Serializable
    private data class Data(
        val startEndpoint: LineEndpoint,
        val endEndpoint: LineEndpoint,
    )

    val startEndpoint: LineEndpoint
    val endEndpoint: LineEndpoint

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) :
            super(sqlQueryResultRow) {
        // Decodes the row's data through Data once, then copies both endpoints out of that single
        // object.
        val dataObject = getDataObject(json, sqlQueryResultRow, Data.serializer())
        startEndpoint = dataObject.startEndpoint
        endEndpoint = dataObject.endEndpoint
    }

    constructor(lineContentBlockRestModel: LineContentBlockRestModel, orderIndex: Int, taskUuid: String?) :
            super(
                contentBlockRestModel = lineContentBlockRestModel,
                orderIndex = orderIndex,
                taskUuid = taskUuid,
            ) {
        startEndpoint = lineContentBlockRestModel.startEndpoint
        endEndpoint = lineContentBlockRestModel.endEndpoint
    }

    /**
     * Wraps the current endpoints in Data so the base-class helper can encode them.
     */
    override fun getDataJson(json: Json): String =
        getDataJson(
            json,
            Data(
                startEndpoint = startEndpoint,
                endEndpoint = endEndpoint,
            ),
            Data.serializer(),
        )

}
