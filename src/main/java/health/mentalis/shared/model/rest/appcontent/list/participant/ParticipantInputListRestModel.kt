/*
 * Serializable transfer shape of a participant input list, built from its database entity together
 * with a list of already converted item rest models.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import kotlinx.serialization.Serializable

@Serializable
data class ParticipantInputListRestModel(
    val uuid: String?,
    val clientUuid: String,
    val remoteId: Long?,
    val inputListDefinitionUuid: String,
    val participantInputListItems: List<ParticipantInputListItemRestModel>,
) {
    /**
     * Items are passed in rather than read from the entity, so callers must convert them first;
     * the entity's id becomes remoteId.
     */
    constructor(
        participantInputList: ParticipantInputList,
        participantInputListItems: List<ParticipantInputListItemRestModel>,
    ) : this(
        uuid = participantInputList.uuid,
        clientUuid = participantInputList.clientUuid,
        remoteId = participantInputList.id,
        inputListDefinitionUuid = participantInputList.inputListDefinitionUuid,
        participantInputListItems = participantInputListItems,
    )
}
