/*
 * Event that carries the result of a data fetch along with its origin.
 */
package health.mentalis.shared.events

import health.mentalis.shared.sync.FetchDataResult

class FetchDataEvent(
    origin: Origin,
    val fetchDataResult: FetchDataResult
) : Event(origin)
