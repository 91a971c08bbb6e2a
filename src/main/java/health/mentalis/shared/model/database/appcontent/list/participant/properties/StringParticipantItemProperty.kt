/*
 * Carries a single text value for a participant list item, filled from a query row or from a REST
 * model plus a client UUID. The value is stored as a one-field JSON object through the private
 * Data class, both when read and when written.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.StringParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class StringParticipantItemProperty : ParticipantItemProperty {

    var string: String = ""

    constructor() : super()

    /**
     * Decoding fails if the stored JSON lacks the string key, since Data gives it no default.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        val data = getDataObject(
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
            deserializer = Data.serializer()
        )
        string = data.string
    }

    constructor(
        stringParticipantItemPropertyRestModel: StringParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(
        stringParticipantItemPropertyRestModel,
        participantInputListItemClientUuid
    ) {
        string = stringParticipantItemPropertyRestModel.string
    }

    /**
     * Wraps the current text in Data so the written JSON matches what the row constructor reads
     * back.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(
            json = json,
            data = Data(
                string = string
            ),
            serializer = Data.serializer()
        )
    }

    /**
     * Its property name is the JSON key; renaming it breaks reading stored data.
     */
    @Serializable
    private data class Data(
        val string: String
    )

}
