/*
 * Fetches follow-up treatments with an optional if-modified-since time, which may return null. It
 * also sets one typed step of a treatment checked or unchecked and returns the treatment model.
 */
package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.model.rest.FollowUpTreatmentRestModel

interface FollowUpTreatmentApi {

    suspend fun getFollowUpTreatments(ifModifiedSinceDateTimeTz: DateTimeTz?): GetFollowUpTreatmentsResult?

    suspend fun setFollowUpTreatmentStepChecked(followUpTreatmentUuid: String, type: FollowUpTreatmentStep.Type, checked: Boolean): FollowUpTreatmentRestModel

}
