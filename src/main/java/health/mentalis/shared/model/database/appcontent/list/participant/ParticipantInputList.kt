/*
 * Represents one participant input list tied to an input list definition and a training run. It is
 * built either from a database query row or from a REST model plus the owning training run's
 * client UUID.
 */
package health.mentalis.shared.model.database.appcontent.list.participant

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListRestModel

data class ParticipantInputList(
    override val id: Long = -1,
    val uuid: String?,
    val clientUuid: String,
    val inputListDefinitionUuid: String,
    val trainingRunClientUuid: String
) : DatabaseModel() {

    /**
     * Reads each column by name, so column order in the query doesn't matter, but a missing column
     * throws; only uuid may come back null.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")
        ),
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("inputListDefinitionUuid")
        ),
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("trainingRunClientUuid")
        )
    )

    constructor(
        participantInputListRestModel: ParticipantInputListRestModel,
        trainingRunClientUuid: String
    ) : this(
        uuid = participantInputListRestModel.uuid,
        clientUuid = participantInputListRestModel.clientUuid,
        inputListDefinitionUuid = participantInputListRestModel.inputListDefinitionUuid,
        trainingRunClientUuid = trainingRunClientUuid
    )
}
