/*
 * Declares listing, single and bulk insertion, update, deletion by uuid, and full clearing of
 * emergency contacts.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.EmergencyContact

interface EmergencyContactDao {
    fun getAll(): List<EmergencyContact>
    fun insertEmergencyContact(emergencyContact: EmergencyContact)
    fun insertList(emergencyContacts: List<EmergencyContact>)
    fun updateEmergencyContact(emergencyContact: EmergencyContact)
    fun deleteEmergencyContact(emergencyContactUuid: String)
    fun deleteAll()
}
