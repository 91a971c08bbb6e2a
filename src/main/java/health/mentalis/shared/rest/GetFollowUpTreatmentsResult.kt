package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.rest.FollowUpTreatmentRestModel

/**
 * Fetched follow-up treatments paired with a nullable last-modified time, matching the type of the
 * fetch's if-modified-since argument.
 */
data class GetFollowUpTreatmentsResult(
    val followUpTreatments: List<FollowUpTreatmentRestModel>,
    val lastModified: DateTimeTz?
)
