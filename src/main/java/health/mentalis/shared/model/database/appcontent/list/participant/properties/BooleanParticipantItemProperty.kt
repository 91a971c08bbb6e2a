/*
 * Carries one boolean for a participant list item between a database row, a REST model and stored
 * JSON text. The superclass fills the shared fields first, then each constructor sets boolean, and
 * getDataJson writes it through the same Data class used for reading.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.BooleanParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class BooleanParticipantItemProperty : ParticipantItemProperty {

    var boolean = false

    constructor() : super()

    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow
    ) : super(sqlQueryResultRow) {
        // Decodes the row's data through Data, so the stored JSON must carry a boolean key.
        val data = getDataObject(
            json,
            sqlQueryResultRow,
            Data.serializer()
        )
        this.boolean = data.boolean
    }

    constructor(
        booleanParticipantItemPropertyRestModel: BooleanParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(
        booleanParticipantItemPropertyRestModel,
        participantInputListItemClientUuid
    ) {
        this.boolean = booleanParticipantItemPropertyRestModel.boolean
    }

    override fun getDataJson(json: Json): String {
        return getDataJson(
            json,
            Data(this.boolean),
            Data.serializer()
        )
    }

    /**
     * Its property name is the JSON key, so renaming it breaks rows already stored.
     */
    @Serializable
    private data class Data(val boolean: Boolean)
}
