package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty

interface ParticipantItemPropertyDao {

    /**
     * Null when no property has this client uuid.
     */
    fun getByClientUuid(participantItemPropertyClientUuid: String): ParticipantItemProperty?

    fun getByParticipantInputListItemClientUuid(participantInputListItemClientUuid: String): List<ParticipantItemProperty>

    /**
     * Matches across all participants and training runs. Use
     * getByContentBlockUuidAndTrainingRunClientUuid to narrow to one run.
     */
    fun getByContentBlockUuid(contentBlockUuid: String): List<ParticipantItemProperty>

    /**
     * Retrieves all participant item properties persisted in the database for the corresponding content block, input list definition
     * and participant (indicated by the training run client uuid).
     */
    fun getByContentBlockUuidAndTrainingRunClientUuid(
        contentBlockUuid: String,
        inputListDefinitionUuid: String,
        trainingRunClientUuid: String
    ): List<ParticipantItemProperty>

    fun insertOrUpdate(participantItemProperty: ParticipantItemProperty)

    fun insertList(participantItemProperties: List<ParticipantItemProperty>)

    fun deleteByClientUuid(participantItemPropertyClientUuid: String)

    /**
     * Deletes every property of one item, and does nothing when the item has none.
     */
    fun deleteByParticipantInputListItemClientUuid(participantInputListItemClientUuid: String)

}
