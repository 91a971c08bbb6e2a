/*
 * Holds a Coordinate for a participant list item. Rows and REST models feed the shared fields
 * through ParticipantItemProperty, then the coordinate is taken from the decoded Data or from the
 * REST model, and getDataJson writes it back inside Data.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.Coordinate
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.CoordinateParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Suppress("MemberVisibilityCanBePrivate")
class CoordinateParticipantItemProperty : ParticipantItemProperty {

    /**
     * The origin 0.0, 0.0, 0.0 is only what the no-argument constructor leaves.
     */
    var coordinate = Coordinate(0.0, 0.0, 0.0)

    constructor() : super()

    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow
    ) : super(sqlQueryResultRow) {
        val data = getDataObject(
            json,
            sqlQueryResultRow,
            Data.serializer()
        )
        this.coordinate = data.coordinate
    }

    constructor(
        coordinateParticipantItemPropertyRestModel: CoordinateParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(
        coordinateParticipantItemPropertyRestModel,
        participantInputListItemClientUuid
    ) {
        this.coordinate = coordinateParticipantItemPropertyRestModel.coordinate
    }

    override fun getDataJson(json: Json): String {
        return getDataJson(
            json,
            Data(this.coordinate),
            Data.serializer()
        )
    }

    /**
     * Coordinate is nested as an object under the coordinate key, so Coordinate must itself be
     * serializable.
     */
    @Serializable
    private data class Data(val coordinate: Coordinate)
}
