/*
 * Implements ParticipantInputListItemDao with parameterized SQL on the ParticipantInputListItem
 * table, keyed by client uuids. Items are found through their own clientUuid or through their
 * list's participantInputListClientUuid. The contract from the service locator is passed to each
 * read and write.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListItemContract
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ParticipantInputListItemDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator),
    ParticipantInputListItemDao {

    private val contract by serviceLocator.get<ParticipantInputListItemContract>()

    override fun getByClientUuid(clientUuid: String): ParticipantInputListItem? {
        return databaseConnection.get(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantInputListItem\n" +
                "WHERE\n" +
                "    clientUuid=?",
            clientUuid
        )
    }

    override fun getByParticipantInputListClientUuid(participantInputListClientUuid: String): List<ParticipantInputListItem> {
        return databaseConnection.getListNotNull(
            contract,
            "SELECT\n" +
                "    *\n" +
                "FROM\n" +
                "    ParticipantInputListItem\n" +
                "WHERE\n" +
                "    participantInputListClientUuid=?",
            participantInputListClientUuid
        )
    }

    /**
     * Takes one item through the connection's insertOrUpdate, while insertList below writes many
     * items in one call.
     */
    override fun insertOrUpdate(participantInputListItem: ParticipantInputListItem) {
        databaseConnection.insertOrUpdate(contract, participantInputListItem)
    }

    override fun insertList(participantInputListItems: List<ParticipantInputListItem>) {
        databaseConnection.insertList(contract, participantInputListItems)
    }

    /**
     * The statement names only the ParticipantInputListItem table; rows in ParticipantItemProperty
     * that point at the item are removed by
     * ParticipantItemPropertyDao.deleteByParticipantInputListItemClientUuid.
     */
    override fun deleteByClientUuid(participantInputListItemClientUuid: String) {
        databaseConnection.execute(
            "DELETE FROM\n" +
                    "    ParticipantInputListItem\n" +
                    "WHERE\n" +
                    "    clientUuid=?",
            participantInputListItemClientUuid
        )
    }
}
