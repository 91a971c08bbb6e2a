/*
 * Suspending remote calls for emergency contacts. The fetch takes an optional if-modified-since
 * time and may return null. Create and update each return a contact model, and delete needs only
 * the uuid.
 */
package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.rest.EmergencyContactRestModel

interface EmergencyContactApi {

    suspend fun getEmergencyContacts(ifModifiedSinceDateTimeTz: DateTimeTz?): GetEmergencyContactsResult?

    suspend fun createEmergencyContact(emergencyContactRestModel: EmergencyContactRestModel): EmergencyContactRestModel

    suspend fun updateEmergencyContact(emergencyContactRestModel: EmergencyContactRestModel): EmergencyContactRestModel

    suspend fun deleteEmergencyContact(emergencyContactUuid: String)

}
