/*
 * Wraps a NetworkSyncDataResult.Result as the result type returned by the upload calls.
 */
package health.mentalis.shared.sync.upload

import health.mentalis.shared.sync.NetworkSyncDataResult

class UploadDataResult(
    result: NetworkSyncDataResult.Result
) : NetworkSyncDataResult(result = result)
