package health.mentalis.shared.sync.emergency

import health.mentalis.shared.events.Event

/**
 * Both fetches do the same work; only fetchEmergencyContactsAndSendEvent also sends an event.
 */
interface EmergencyContactSync {
    /**
     * Fetch the contacts from the API and stores them in the database.
     */
    suspend fun fetchEmergencyContactsAndSendEvent(eventOrigin: Event.Origin): EmergencyContactFetchDataResult

    /**
     * Fetch the contacts from the API and stores them in the database.
     * No event is sent.
     */
    suspend fun fetchEmergencyContacts(): EmergencyContactFetchDataResult

}
