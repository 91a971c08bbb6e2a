package health.mentalis.shared.sync

/**
 * Base class for results of a "fetch data" operation (usually network sync stuff).
 *
 * Posted within a [health.mentalis.shared.events.FetchDataEvent] to share the result of the operation with other
 * components.
 */
abstract class FetchDataResult(result: NetworkSyncDataResult.Result) : NetworkSyncDataResult(result)
