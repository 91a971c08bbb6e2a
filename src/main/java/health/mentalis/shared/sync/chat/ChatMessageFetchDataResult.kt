/*
 * Wraps a network sync outcome code as the result type returned by chat message fetches.
 */
package health.mentalis.shared.sync.chat

import health.mentalis.shared.sync.FetchDataResult
import health.mentalis.shared.sync.NetworkSyncDataResult

class ChatMessageFetchDataResult(result: NetworkSyncDataResult.Result) : FetchDataResult(result)
