/*
 * Keeps emergency contacts in the EmergencyContact table through the inherited databaseConnection
 * and the contract resolved from the service locator. Inserts go through the contract's row
 * mapping, while update and delete are hand-written statements keyed on uuid.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.EmergencyContactContract
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.util.servicelocator.ServiceLocator

class EmergencyContactDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), EmergencyContactDao {
    private val contract by serviceLocator.get(EmergencyContactContract::class)

    /**
     * The query has no ORDER BY, so rows come back in whatever order the database yields.
     */
    override fun getAll(): List<EmergencyContact> =
        databaseConnection.getListNotNull(
            contract,
            "SELECT * FROM EmergencyContact"
        )

    override fun insertEmergencyContact(emergencyContact: EmergencyContact) =
        databaseConnection.insert(
            contract,
            emergencyContact
        )

    override fun insertList(emergencyContacts: List<EmergencyContact>) =
        databaseConnection.insertList(
            contract,
            emergencyContacts
        )

    /**
     * Only name, phoneNumber and updatedAt are rewritten; other columns keep their stored values.
     * The arguments are bound to the placeholders in order, so uuid must stay last in the execute
     * call. A uuid with no row changes nothing.
     */
    override fun updateEmergencyContact(emergencyContact: EmergencyContact) {
        val query = """
            UPDATE EmergencyContact
            SET ${EmergencyContact::name.name}=?,
                ${EmergencyContact::phoneNumber.name}=?,
                ${EmergencyContact::updatedAt.name}=?
            WHERE uuid=?
        """.trimIndent()

        databaseConnection.execute(
            query,
            emergencyContact.name,
            emergencyContact.phoneNumber,
            emergencyContact.updatedAt,
            emergencyContact.uuid
        )
    }

    /**
     * Deleting an unknown uuid leaves the table unchanged.
     */
    override fun deleteEmergencyContact(emergencyContactUuid: String) {
        val query = """
            DELETE FROM EmergencyContact
            WHERE uuid=?
        """.trimIndent()

        databaseConnection.execute(query, emergencyContactUuid)
    }

    /**
     * Removes all contacts, unlike deleteEmergencyContact, which removes one.
     */
    override fun deleteAll() {
        val query = """
             DELETE FROM EmergencyContact
        """.trimIndent()

        databaseConnection.execute(query)
    }
}
