package health.mentalis.shared.sync

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.events.Event
import health.mentalis.shared.events.EventBus
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Provides common functionality needed by multiple different sync implementations.
 *
 * @param serviceLocator the service locator used to get common service dependencies
 */
abstract class AbstractSync(serviceLocator: ServiceLocator) {

    protected val eventBus: EventBus by serviceLocator.get()
    protected val userManager: UserManager by serviceLocator.get()

    /**
     * Convenience method that fetches some data using a lambda and posts it as a
     * [FetchDataEvent].
     *
     * @param eventOrigin the origin of the event
     * @param fetch the lambda used to fetch the data
     * @return the result of [fetch]
     */
    protected suspend fun <FetchDataResultType: FetchDataResult> fetchAndSendEvent(
        eventOrigin: Event.Origin,
        fetch: suspend () -> FetchDataResultType
    ): FetchDataResultType {
        // The event is posted only after fetch returns. If fetch throws, nothing is posted and the
        // exception reaches the caller.
        val fetchDataResult: FetchDataResultType = fetch()
        val fetchDataEvent = FetchDataEvent(eventOrigin, fetchDataResult)
        // Subscribers receive the event on the UI context, and this call waits for the post before
        // returning.
        withUIContext {
            eventBus.post(fetchDataEvent)
        }
        // Returns the same result object that was posted.
        return fetchDataResult
    }

}
