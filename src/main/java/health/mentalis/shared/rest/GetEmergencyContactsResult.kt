package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.rest.EmergencyContactRestModel

/**
 * Fetched emergency contacts paired with a nullable last-modified time, matching the type of the
 * fetch's if-modified-since argument.
 */
data class GetEmergencyContactsResult(
    val emergencyContacts: List<EmergencyContactRestModel>,
    val lastModified: DateTimeTz?
)
