/*
 * Stores and queries the properties attached to participant input list items, using parameterized
 * SQL on the ParticipantItemProperty table. Plain lookups filter a single column of that table.
 * The combined lookup joins up through ParticipantInputListItem and ParticipantInputList to
 * TrainingRun, so properties can be picked for one content block, input list definition and
 * training run. Writes are a single upsert or a bulk insert, and deletes go by property client
 * uuid or by owning item client uuid. The contract from the service locator goes with every
 * row-mapped call.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.ParticipantItemPropertyContract
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ParticipantItemPropertyDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), ParticipantItemPropertyDao {

    private val contract by serviceLocator.get<ParticipantItemPropertyContract>()

    override fun getByClientUuid(participantItemPropertyClientUuid: String): ParticipantItemProperty? {
        return databaseConnection.get(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantItemProperty\n" +
                "WHERE\n" +
                "    clientUuid=?",
            participantItemPropertyClientUuid
        )
    }

    override fun getByParticipantInputListItemClientUuid(participantInputListItemClientUuid: String): List<ParticipantItemProperty> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantItemProperty\n" +
                "WHERE\n" +
                "    participantInputListItemClientUuid=?",
            participantInputListItemClientUuid
        )
    }

    /**
     * The parameter is matched against the inputContentBlockUuid column, the same column the
     * combined lookup below filters.
     */
    override fun getByContentBlockUuid(contentBlockUuid: String): List<ParticipantItemProperty> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantItemProperty\n" +
                "WHERE\n" +
                "    inputContentBlockUuid=?",
            contentBlockUuid
        )
    }

    /**
     * The three arguments bind to the placeholders in order: content block, then definition, then
     * training run client uuid, so reordering either side shifts the filters. TrainingRun adds no
     * columns, but a row for the run must exist; a list whose run row is missing yields no
     * properties.
     */
    override fun getByContentBlockUuidAndTrainingRunClientUuid(
        contentBlockUuid: String,
        inputListDefinitionUuid: String,
        trainingRunClientUuid: String
    ): List<ParticipantItemProperty> {
        // Names the property columns instead of using SELECT *, because the joined tables also
        // carry _id, uuid and clientUuid columns and a star would return those alongside the
        // property's own.
        return databaseConnection.getListNotNull(
            contract,
            """
SELECT
    itemProperty._id,
    itemProperty.type,
    itemProperty.uuid,
    itemProperty.clientUuid,
    itemProperty.inputContentBlockUuid,
    itemProperty.inputConfigUuid,
    itemProperty.isPredefinedAppContent,
    itemProperty.reuseTag,
    itemProperty.data,
    itemProperty.participantInputListItemClientUuid
FROM
    ParticipantItemProperty itemProperty
JOIN
    ParticipantInputListItem inputListItem,
    ParticipantInputList inputList,
    TrainingRun trainingRun
WHERE
    inputListItem.clientUuid = itemProperty.participantInputListItemClientUuid AND
    inputList.clientUuid = inputListItem.participantInputListClientUuid AND
    trainingRun.clientUuid = inputList.trainingRunClientUuid AND
    itemProperty.inputContentBlockUuid = ? AND
    inputList.inputListDefinitionUuid = ? AND
    trainingRun.clientUuid = ?""".trimIndent(),
            contentBlockUuid,
            inputListDefinitionUuid,
            trainingRunClientUuid
        )
    }

    override fun insertOrUpdate(participantItemProperty: ParticipantItemProperty) {
        databaseConnection.insertOrUpdate(contract, participantItemProperty)
    }

    override fun insertList(participantItemProperties: List<ParticipantItemProperty>) {
        databaseConnection.insertList(contract, participantItemProperties)
    }

    override fun deleteByClientUuid(participantItemPropertyClientUuid: String) {
        databaseConnection.execute(
            "DELETE FROM\n" +
                    "    ParticipantItemProperty\n" +
                    "WHERE\n" +
                    "    clientUuid=?",
            participantItemPropertyClientUuid
        )
    }

    /**
     * Clears all properties of one item in a single statement; if no property references that
     * item, nothing changes.
     */
    override fun deleteByParticipantInputListItemClientUuid(participantInputListItemClientUuid: String) {
        databaseConnection.execute(
            "DELETE FROM\n" +
                    "    ParticipantItemProperty\n" +
                    "WHERE\n" +
                    "    participantInputListItemClientUuid=?",
            participantInputListItemClientUuid
        )
    }

}
