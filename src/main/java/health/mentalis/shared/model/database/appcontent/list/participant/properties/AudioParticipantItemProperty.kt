/*
 * Audio variant of the file property that adds no state of its own: each of its three constructors
 * hands its arguments unchanged to FileParticipantItemProperty, so reading and writing are left to
 * that class.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.list.participant.AudioParticipantItemPropertyRestModel
import kotlinx.serialization.json.Json

class AudioParticipantItemProperty : FileParticipantItemProperty {

    constructor() : super()

    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow
    ) : super(json, sqlQueryResultRow)

    constructor(
        audioParticipantItemPropertyRestModel: AudioParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(
        audioParticipantItemPropertyRestModel,
        participantInputListItemClientUuid
    )
}
