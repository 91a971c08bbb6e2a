/*
 * Contract for fetching follow-up treatments, either plainly or while sending an event for a given
 * origin.
 */
package health.mentalis.shared.sync.followup

import health.mentalis.shared.events.Event

interface FollowUpTreatmentSync {
    suspend fun fetchFollowUpTreatments(): FollowUpTreatmentFetchDataResult

    suspend fun fetchFollowUpTreatmentsAndSendEvent(eventOrigin: Event.Origin): FollowUpTreatmentFetchDataResult
}
