/*
 * Downloads emergency contacts from the API and replaces the locally stored contacts with them.
 * Both public entry points end in fetchEmergencyContacts: the event variant passes it as a method
 * reference to fetchAndSendEvent. fetchEmergencyContacts holds a file-level mutex, delegates to
 * doFetchEmergencyContacts and turns thrown exceptions into result statuses. The worker reads the
 * table's stored timestamp, sends it with the request, then writes the rows and the new timestamp
 * in one transaction.
 */
package health.mentalis.shared.sync.emergency

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.EmergencyContactDao
import health.mentalis.shared.database.LastTableUpdateDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.events.Event
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.rest.EmergencyContactApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.AbstractSync
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// for this service, multiple calls to fetchEmergencyContactsAndSendEvent should be queued
private val EMERGENCY_CONTACT_SERVICE_LOCK: Mutex = Mutex()

class EmergencyContactSyncImpl(
    serviceLocator: ServiceLocator
) : AbstractSync(serviceLocator), EmergencyContactSync {

    private val emergencyContactApi: EmergencyContactApi by serviceLocator.get()
    internal val emergencyContactDao: EmergencyContactDao by serviceLocator.get()
    internal val lastTableUpdateDao: LastTableUpdateDao by serviceLocator.get()

    // Supplies the transaction that groups the delete, the insert and the timestamp write in
    // doFetchEmergencyContacts.
    private val databaseConnection: DatabaseConnection by serviceLocator.get()

    private val logger: Logger by serviceLocator.getLogger(this)

    // Passes the fetch as a method reference, so this path goes through the same mutex and the
    // same mapping of errors to statuses as the call without an event.
    override suspend fun fetchEmergencyContactsAndSendEvent(eventOrigin: Event.Origin): EmergencyContactFetchDataResult {
        return fetchAndSendEvent(eventOrigin, ::fetchEmergencyContacts)
    }

    override suspend fun fetchEmergencyContacts(): EmergencyContactFetchDataResult {
        // The mutex is top-level, so every instance shares it. A second caller suspends until the
        // first fetch, including its transaction, has finished. Returning from inside withLock
        // still releases the lock.
        EMERGENCY_CONTACT_SERVICE_LOCK.withLock {
            try {
                return doFetchEmergencyContacts()

            } catch (e: ConnectionException) {
                // Network failures are logged as warnings and reported as NETWORK_ERROR, not as an
                // unexpected error.
                logger.w("failed to fetch emergency contacts: network error", e)
                return EmergencyContactFetchDataResult(NetworkSyncDataResult.Result.NETWORK_ERROR)

            } catch (e: Exception) {
                // Any other exception, including one thrown by the database work, is logged as an
                // error and becomes UNEXPECTED_ERROR.
                logger.e("failed to fetch emergency contacts: unknown error", e)
                return EmergencyContactFetchDataResult(NetworkSyncDataResult.Result.UNEXPECTED_ERROR)
            }
        }
    }

    private suspend fun doFetchEmergencyContacts(): EmergencyContactFetchDataResult {
        // Without a logged-in, onboarded user no request is made. The caller gets
        // SUCCESS_BUT_NO_CHANGES, the same status as for an unchanged server table.
        if (!userManager.isUserLoggedInAndOnboardingFinished()) {
            return EmergencyContactFetchDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }

        // The timestamp stored under "EmergencyContact" goes with the request. If no row exists
        // yet, null is sent.
        val lastTableUpdate = lastTableUpdateDao.getLastTableUpdate("EmergencyContact")
        val result = emergencyContactApi.getEmergencyContacts(lastTableUpdate?.lastUpdate)

        // A null response is reported as no changes, and the stored contacts are left as they are.
        if (result != null) {
            databaseConnection.transaction {
                // Clearing the table before inserting treats the response as the full contact
                // list, not as a set of changes.
                emergencyContactDao.deleteAll()

                emergencyContactDao.insertList(result.emergencyContacts.map(::EmergencyContact))

                // The timestamp is only advanced when the server sends lastModified. Otherwise the
                // old value stays and is sent again on the next fetch.
                if (result.lastModified != null) {
                    lastTableUpdateDao.insertOrUpdateLastTableUpdate("EmergencyContact", result.lastModified)
                }
            }
            return EmergencyContactFetchDataResult(NetworkSyncDataResult.Result.SUCCESS)
        } else {
            return EmergencyContactFetchDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES)
        }
    }

}
