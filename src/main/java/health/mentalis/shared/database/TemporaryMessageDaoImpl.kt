/*
 * Keeps TemporaryMessage rows through a TemporaryMessageContract. Messages are added one at a
 * time, read back per component and deleted individually by clientUuid. A message stays in the
 * table until removeByClientUuid is called with its clientUuid; reading it does not remove it.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.TemporaryMessageContract
import health.mentalis.shared.model.database.TemporaryMessage
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TemporaryMessageDaoImpl(serviceLocator: ServiceLocator) :
    AbstractDao(serviceLocator), TemporaryMessageDao {
    private val contract: TemporaryMessageContract by serviceLocator.get()

    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    override fun getByComponent(component: String): List<TemporaryMessage> {
        // Returns every message whose component column equals the argument. The order is not
        // guaranteed because no ORDER BY is given.
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT
                    *
                FROM
                    TemporaryMessage
                WHERE
                    component=?
            """.trimIndent(),
            component
        )
    }

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    override fun insert(temporaryMessage: TemporaryMessage) {
        databaseConnection.insert(contract, temporaryMessage)
    }

    // --------------------------------------------------------------------------------------------
    // Delete
    // --------------------------------------------------------------------------------------------
    override fun removeByClientUuid(clientUuid: String) {
        // Deletes by clientUuid only; an unknown clientUuid matches no row and changes nothing.
        databaseConnection.execute(
            """
                DELETE FROM
                    TemporaryMessage
                WHERE
                    clientUuid=?
            """.trimIndent(),
            clientUuid
        )
    }
}
