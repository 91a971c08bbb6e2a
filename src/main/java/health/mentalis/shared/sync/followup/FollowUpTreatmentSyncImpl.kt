/*
 * Fetches follow-up treatments from the server and replaces the stored treatments and steps with
 * them. It also reports whether an active treatment arrived that was not active locally.
 * fetchFollowUpTreatments holds the shared mutex, runs doFetchFollowUpTreatments and turns
 * exceptions into error results, while fetchFollowUpTreatmentsAndSendEvent passes it to the
 * inherited fetchAndSendEvent. The timestamp stored under "FollowUpTreatment" is sent with each
 * request and updated from the response.
 */
package health.mentalis.shared.sync.followup

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.FollowUpTreatmentStepDao
import health.mentalis.shared.database.LastTableUpdateDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.events.Event
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.rest.FollowUpTreatmentApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.AbstractSync
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.sync.withLock

internal class FollowUpTreatmentSyncImpl(
    serviceLocator: ServiceLocator,
) : AbstractSync(serviceLocator), FollowUpTreatmentSync {

    private val followUpTreatmentApi by serviceLocator.get<FollowUpTreatmentApi>()
    internal val followUpTreatmentDao by serviceLocator.get<FollowUpTreatmentDao>()
    internal val followUpTreatmentStepDao by serviceLocator.get<FollowUpTreatmentStepDao>()
    internal val lastTableUpdateDao by serviceLocator.get<LastTableUpdateDao>()
    private val databaseConnection by serviceLocator.get<DatabaseConnection>()
    private val logger by serviceLocator.getLogger(this)

    override suspend fun fetchFollowUpTreatmentsAndSendEvent(eventOrigin: Event.Origin): FollowUpTreatmentFetchDataResult {
        return super.fetchAndSendEvent(eventOrigin, ::fetchFollowUpTreatments)
    }

    override suspend fun fetchFollowUpTreatments(): FollowUpTreatmentFetchDataResult {
        // The top-level Mutex is shared by all instances, so the read, compare and replace below
        // never interleave with another fetch.
        FOLLOW_UP_TREATMENT_SERVICE_LOCK.withLock {
            // ConnectionException is caught before the general Exception so network failures map
            // to NETWORK_ERROR. Any other failure gives UNEXPECTED_ERROR, and both report no new
            // treatment.
            return try {
                doFetchFollowUpTreatments()
            } catch (e: ConnectionException) {
                logger.w("failed to fetch follow up treatments: network error", e)
                FollowUpTreatmentFetchDataResult(NetworkSyncDataResult.Result.NETWORK_ERROR, false)
            } catch (e: Exception) {
                logger.e("failed to fetch follow up treatments: unknown error", e)
                FollowUpTreatmentFetchDataResult(NetworkSyncDataResult.Result.UNEXPECTED_ERROR, false)
            }
        }
    }

    private suspend fun doFetchFollowUpTreatments(): FollowUpTreatmentFetchDataResult {
        // Without a logged-in, onboarded user, nothing is requested or written, and the result is
        // success without changes.
        if (!userManager.isUserLoggedInAndOnboardingFinished()) {
            return FollowUpTreatmentFetchDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES, false)
        }

        // Null when no timestamp has been stored for this table yet; it is passed to the API
        // unchanged.
        val tz = lastTableUpdateDao.getLastTableUpdate("FollowUpTreatment")?.lastUpdate

        // A null response ends the sync as success without changes, leaving the tables and the
        // timestamp untouched.
        val result = followUpTreatmentApi.getFollowUpTreatments(tz) ?: return FollowUpTreatmentFetchDataResult(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES, false)

        val followUpTreatments: List<FollowUpTreatment> = result.followUpTreatments.map { FollowUpTreatment(it) }
        // Steps are flattened from all treatments, each keeping the uuid of the treatment it
        // belongs to.
        val followUpTreatmentSteps: List<FollowUpTreatmentStep> = result.followUpTreatments.flatMap{ it.steps.map { step -> FollowUpTreatmentStep(step, it.uuid)} }

        // Checks if a new FollowUpTreatment has been added by comparing the UUIDs of the active ones.
        val alreadyActiveFollowUpTreatments: List<String> = followUpTreatmentDao.getActiveFollowUpTreatments().filter { it.active }.map { it.uuid }
        // True if any fetched active uuid is missing from the stored active ones. Stored {a} and
        // fetched {a, b} gives true; fetched {a} or nothing gives false.
        val newActiveFollowUpTreatmentFetched = followUpTreatments.filter { it.active }.map { it.uuid }.any { !alreadyActiveFollowUpTreatments.contains(it) }

        // Both tables are fully replaced, not merged, inside one transaction, so the rows and the
        // new timestamp are written together.
        databaseConnection.transaction {
            followUpTreatmentDao.deleteAll()
            followUpTreatmentDao.insertList(followUpTreatments)
            followUpTreatmentStepDao.deleteAll()
            followUpTreatmentStepDao.insertList(followUpTreatmentSteps)
            @Suppress("FoldInitializerAndIfToElvis")
            if (result.lastModified == null)
                // Skips only the timestamp update; the replaced rows are kept and the old
                // timestamp stays.
                return@transaction
            lastTableUpdateDao.insertOrUpdateLastTableUpdate("FollowUpTreatment", result.lastModified)
        }

        return FollowUpTreatmentFetchDataResult(NetworkSyncDataResult.Result.SUCCESS, newActiveFollowUpTreatmentFetched)
    }
}
