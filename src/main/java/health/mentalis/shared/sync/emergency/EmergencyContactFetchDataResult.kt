/*
 * Defines the result type that emergency-contact fetches return, built from a
 * NetworkSyncDataResult.Result status.
 */
package health.mentalis.shared.sync.emergency

import health.mentalis.shared.sync.FetchDataResult
import health.mentalis.shared.sync.NetworkSyncDataResult

@Suppress("MemberVisibilityCanBePrivate")
class EmergencyContactFetchDataResult(result: NetworkSyncDataResult.Result) : FetchDataResult(result)
