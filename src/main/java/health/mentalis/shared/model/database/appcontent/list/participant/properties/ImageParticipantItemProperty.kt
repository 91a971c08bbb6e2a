/*
 * Treats an image as one kind of file property. Every constructor only forwards to
 * FileParticipantItemProperty, so an image stores nothing but the file extension and MIME type.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.list.participant.ImageParticipantItemPropertyRestModel
import kotlinx.serialization.json.Json

class ImageParticipantItemProperty : FileParticipantItemProperty {
    constructor() : super()

    /**
     * Rows are decoded with the same Data shape as any other file property.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(json, sqlQueryResultRow)

    constructor(
        imageParticipantItemPropertyRestModel: ImageParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(imageParticipantItemPropertyRestModel, participantInputListItemClientUuid)
}
