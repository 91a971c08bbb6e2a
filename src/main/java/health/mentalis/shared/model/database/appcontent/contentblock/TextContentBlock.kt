/*
 * Models a content block holding a single text. It is filled from a database row's JSON data or
 * from its REST model. getDataJson writes the text back in that same JSON shape.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.contentblock.TextContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class TextContentBlock : ContentBlock {

    /**
     * Wire shape of the block's data, with one text field. The reading constructor and getDataJson
     * both go through it, so they stay in step.
     */
    @Serializable
    private data class Data(
        val text: String
    )

    /**
     * Declared var, so a changed value only reaches storage through a later call to getDataJson.
     */
    var text: String

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) :
            super(sqlQueryResultRow) {
        text = getDataObject(json, sqlQueryResultRow, Data.serializer()).text
    }

    constructor(textContentBlockRestModel: TextContentBlockRestModel, orderIndex: Int, taskUuid: String?) :
            super(
                contentBlockRestModel = textContentBlockRestModel,
                orderIndex = orderIndex,
                taskUuid = taskUuid,
            ) {
        text = textContentBlockRestModel.text
    }

    /**
     * Builds a fresh Data from the current text each time it is called.
     */
    override fun getDataJson(json: Json): String =
        getDataJson(
            json,
            Data(
                text = text,
            ),
            Data.serializer(),
        )

}
