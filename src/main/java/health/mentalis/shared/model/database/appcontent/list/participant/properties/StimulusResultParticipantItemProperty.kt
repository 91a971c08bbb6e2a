/*
 * Holds one stimulus result for a participant list item: whether the answer was correct, the
 * response time in milliseconds and the stimulus UUID. It is filled from a query row or from a
 * REST model plus a client UUID. The three values travel as one JSON object shaped by the private
 * Data class, both when read through getDataObject and when written by getDataJson.
 */
package health.mentalis.shared.model.database.appcontent.list.participant.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.rest.appcontent.list.participant.StimulusResultParticipantItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class StimulusResultParticipantItemProperty : ParticipantItemProperty {

    var correctAnswer: Boolean = false
    var responseTimeMillis: Long = 0L
    var stimulusUuid: String = ""

    /**
     * Leaves the defaults false, 0 and empty string until the fields are set.
     */
    constructor() : super()

    /**
     * All three fields are required in Data, so stored JSON missing any of them fails to decode
     * instead of falling back to the defaults.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        val data = getDataObject(
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
            deserializer = Data.serializer()
        )
        correctAnswer = data.correctAnswer
        responseTimeMillis = data.responseTimeMillis
        stimulusUuid = data.stimulusUuid
    }

    constructor(
        stimulusResultParticipantItemPropertyRestModel: StimulusResultParticipantItemPropertyRestModel,
        participantInputListItemClientUuid: String
    ) : super(
        stimulusResultParticipantItemPropertyRestModel,
        participantInputListItemClientUuid
    ) {
        correctAnswer = stimulusResultParticipantItemPropertyRestModel.correctAnswer
        responseTimeMillis = stimulusResultParticipantItemPropertyRestModel.responseTimeMillis
        stimulusUuid = stimulusResultParticipantItemPropertyRestModel.stimulusUuid
    }

    /**
     * Packs the current field values into a fresh Data object for the base overload.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(
            json = json,
            data = Data(
                correctAnswer = correctAnswer,
                responseTimeMillis = responseTimeMillis,
                stimulusUuid = stimulusUuid
            ),
            serializer = Data.serializer()
        )
    }

    /**
     * Its property names are the JSON keys, so renaming one changes what is written and stops
     * older stored JSON from decoding.
     */
    @Serializable
    private data class Data(
        val correctAnswer: Boolean,
        val responseTimeMillis: Long,
        val stimulusUuid: String
    )

}
