/*
 * Declares the lookups and bulk insert for participant input lists: one list by client uuid, or
 * all lists for a definition or for one training run.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList

interface ParticipantInputListDao {

    fun getByClientUuid(clientUuid: String): ParticipantInputList?

    fun getByInputListDefinitionUuid(inputListDefinitionUuid: String): List<ParticipantInputList>

    fun getByTrainingRunClientUuid(trainingRunClientUuid: String): List<ParticipantInputList>

    fun insertList(participantInputLists: List<ParticipantInputList>)
}
