/*
 * Holds the file extension and MIME type for participant item properties that refer to a file. The
 * values come either from a database row's stored data JSON or from a REST model. They are written
 * back as JSON through the private Data shape, and the row constructor reads that same shape.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.FileParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

abstract class FileParticipantItemProperty : ParticipantItemProperty {
    /**
     * With the no-argument constructor, both fields stay empty strings until they are set.
     */
    var fileExtension: String = ""
    var mimeType: String = ""

    constructor() : super()

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        val dataObject = getDataObject(json, sqlQueryResultRow, Data.serializer())
        fileExtension = dataObject.fileExtension
        mimeType = dataObject.mimeType
    }

    constructor(
        fileParticipantItemPropertyRestModel: FileParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(fileParticipantItemPropertyRestModel, participantInputListItemClientUuid) {
        fileExtension = fileParticipantItemPropertyRestModel.fileExtension
        mimeType = fileParticipantItemPropertyRestModel.mimeType
    }

    /**
     * Serializes through the same Data class that the row constructor decodes with. Renaming a
     * Data field therefore changes the JSON keys that the constructor expects from stored rows.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(json, Data(fileExtension, mimeType), Data.serializer())
    }

    @Serializable
    private data class Data(val fileExtension: String, val mimeType: String)
}
