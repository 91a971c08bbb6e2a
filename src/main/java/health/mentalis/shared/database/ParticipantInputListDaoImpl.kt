/*
 * Implements ParticipantInputListDao with parameterized SQL on the ParticipantInputList table,
 * passing the contract from the service locator to each connection call. The single lookup returns
 * a nullable list, the filtered lookups return lists that may be empty, and the only write is a
 * bulk insert.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListContract
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ParticipantInputListDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), ParticipantInputListDao {

    private val contract by serviceLocator.get<ParticipantInputListContract>()

    /**
     * Matches on clientUuid, the column that ParticipantInputListItem and the property join
     * elsewhere use to reference a list, not on uuid.
     */
    override fun getByClientUuid(clientUuid: String): ParticipantInputList? {
        return databaseConnection.get(
            contract,
            """
SELECT
    *
FROM
    ParticipantInputList
WHERE
    clientUuid=?""".trimIndent(),
            clientUuid
        )
    }

    /**
     * Returns lists from every training run that uses the definition; getByTrainingRunClientUuid
     * below narrows the result to one run.
     */
    override fun getByInputListDefinitionUuid(inputListDefinitionUuid: String): List<ParticipantInputList> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantInputList\n" +
                "WHERE\n" +
                "    inputListDefinitionUuid=?",
            inputListDefinitionUuid
        )
    }

    override fun getByTrainingRunClientUuid(trainingRunClientUuid: String): List<ParticipantInputList> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantInputList\n" +
                "WHERE\n" +
                "    trainingRunClientUuid=?",
            trainingRunClientUuid
        )
    }

    override fun insertList(participantInputLists: List<ParticipantInputList>) {
        databaseConnection.insertList(contract, participantInputLists)
    }
}
