/*
 * Declares persistence for items of a participant input list: a single upsert or a bulk insert,
 * lookup by owning list or by item client uuid, and deletion by client uuid.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem

interface ParticipantInputListItemDao {

    fun insertOrUpdate(participantInputListItem: ParticipantInputListItem)

    fun insertList(participantInputListItems: List<ParticipantInputListItem>)

    fun getByParticipantInputListClientUuid(participantInputListClientUuid: String): List<ParticipantInputListItem>

    fun getByClientUuid(clientUuid: String): ParticipantInputListItem?

    /**
     * Deletes a participant input list item from the database
     */
    fun deleteByClientUuid(participantInputListItemClientUuid: String)

}
