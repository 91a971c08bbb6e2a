/*
 * Serializable REST form of a participant input list item, built from the database entity together
 * with property models the caller has already converted.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import kotlinx.serialization.Serializable

@Serializable
data class ParticipantInputListItemRestModel(
    val uuid: String?,
    val clientUuid: String,
    val remoteId: Long?,
    val participantItemProperties: List<ParticipantItemPropertyRestModel>
) {
    /**
     * Copies the entity's id into remoteId; the properties come from the caller, not from the
     * entity.
     */
    constructor(participantInputListItem: ParticipantInputListItem, participantItemProperties: List<ParticipantItemPropertyRestModel>) : this(
        participantInputListItem.uuid,
        participantInputListItem.clientUuid,
        participantInputListItem.id,
        participantItemProperties
    )
}
