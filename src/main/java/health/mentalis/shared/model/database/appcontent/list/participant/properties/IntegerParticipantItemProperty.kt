/*
 * Holds one integer value for a participant item property. The value is loaded from a database
 * row's data JSON or from a REST model, and it is written back as a JSON object with a single
 * field.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.IntegerParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class IntegerParticipantItemProperty : ParticipantItemProperty {
    /**
     * Stays 0 with the no-argument constructor, so a stored 0 looks the same as a value that was
     * never set.
     */
    var integer: Int = 0

    constructor() : super()

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        integer = getDataObject(json, sqlQueryResultRow, Data.serializer()).integer
    }

    constructor(
        integerParticipantItemPropertyRestModel: IntegerParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(integerParticipantItemPropertyRestModel, participantInputListItemClientUuid) {
        integer = integerParticipantItemPropertyRestModel.integer
    }

    /**
     * Wraps the value in Data so that the JSON is an object that the row constructor can decode.
     * For example, 7 is written as Data(7) and read back as 7.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(json, Data(integer), Data.serializer())
    }

    @Serializable
    private data class Data(val integer: Int)
}
