/*
 * Declares how temporary messages are looked up by component, inserted, and removed by client
 * uuid.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.TemporaryMessage

interface TemporaryMessageDao {
    fun getByComponent(component: String): List<TemporaryMessage>

    fun insert(temporaryMessage: TemporaryMessage)

    fun removeByClientUuid(clientUuid: String)
}
