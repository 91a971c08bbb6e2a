/*
 * Output content block that holds a list reference and the UUIDs of the input blocks supplying its
 * reference and its content. It is either loaded from a SQL result row, whose stored data is
 * decoded from JSON into the private Data holder, or built from its REST model. getDataJson packs
 * the same three fields back into Data for encoding, so reading and writing share one JSON shape.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.output

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.rest.appcontent.contentblock.SimpleOutputContentBlockRestModel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class SimpleOutputContentBlock : OutputContentBlock {

    /**
     * Private serialized shape of the stored data; kotlinx serialization uses these property names
     * as JSON keys, so renaming or removing one changes the format that stored rows must still
     * decode from.
     */
    @Serializable
    private data class Data(
        val listReference: ListReference,
        val referenceInputInputContentBlockUuid: String?,
        val contentInputInputContentBlockUuid: String,
    )

    val listReference: ListReference
    /**
     * Null when the block has no reference input; the content input UUID is never null.
     */
    val referenceInputInputContentBlockUuid: String?
    val contentInputInputContentBlockUuid: String

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) :
    super(sqlQueryResultRow) {
        val data = getDataObject(
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
            deserializer = Data.serializer()
        )

        this.listReference = data.listReference
        this.referenceInputInputContentBlockUuid = data.referenceInputInputContentBlockUuid
        this.contentInputInputContentBlockUuid = data.contentInputInputContentBlockUuid
    }

    constructor(
        simpleOutputContentBlockRestModel: SimpleOutputContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?
    ) : super(
        outputContentBlockRestModel = simpleOutputContentBlockRestModel,
        orderIndex = orderIndex,
        taskUuid = taskUuid
    ) {
        // The REST list reference is converted into the database ListReference type; the two UUIDs
        // are copied as they are.
        this.listReference = ListReference(simpleOutputContentBlockRestModel.listReference)
        this.referenceInputInputContentBlockUuid = simpleOutputContentBlockRestModel.referenceInputInputContentBlockUuid
        this.contentInputInputContentBlockUuid = simpleOutputContentBlockRestModel.contentInputInputContentBlockUuid
    }

    override fun getDataJson(json: Json): String = getDataJson(
        json = json,
        data = Data(
            listReference = listReference,
            referenceInputInputContentBlockUuid = referenceInputInputContentBlockUuid,
            contentInputInputContentBlockUuid = contentInputInputContentBlockUuid
        ),
        serializer = Data.serializer()
    )
}
