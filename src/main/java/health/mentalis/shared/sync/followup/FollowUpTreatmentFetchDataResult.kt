/*
 * Sync outcome for follow-up treatments, adding whether a newly active treatment was fetched.
 */
package health.mentalis.shared.sync.followup

import health.mentalis.shared.sync.FetchDataResult
import health.mentalis.shared.sync.NetworkSyncDataResult

class FollowUpTreatmentFetchDataResult(
    result: NetworkSyncDataResult.Result,
    val newFollowUpTreatmentFetched : Boolean,
) : FetchDataResult(result)
