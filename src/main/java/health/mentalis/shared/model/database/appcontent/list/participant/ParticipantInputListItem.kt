/*
 * Represents one item of a participant input list, linked to its parent by the list's client UUID.
 * It is built either from a database query row or from a REST model plus that parent UUID.
 */
package health.mentalis.shared.model.database.appcontent.list.participant

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListItemRestModel

data class ParticipantInputListItem(
    override val id: Long = -1,
    val uuid: String?,
    val clientUuid: String,
    val participantInputListClientUuid: String
) : DatabaseModel() {

    /**
     * Columns are found by name and a missing one throws; uuid is the only nullable column read.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")
        ),
        sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("participantInputListClientUuid")
        )
    )

    /**
     * id is not taken from the REST model, so it stays -1, and the caller supplies the parent
     * list's client UUID.
     */
    constructor(
        participantInputListItemRestModel: ParticipantInputListItemRestModel,
        participantInputListClientUuid: String
    ) : this(
        uuid = participantInputListItemRestModel.uuid,
        clientUuid = participantInputListItemRestModel.clientUuid,
        participantInputListClientUuid = participantInputListClientUuid
    )
}
