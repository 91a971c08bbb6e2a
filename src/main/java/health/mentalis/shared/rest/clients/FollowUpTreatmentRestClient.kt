/*
 * Talks to the follow-up treatments endpoints: one call fetches the participant's treatments with
 * a conditional timestamp, the other posts a step's checked state and returns the updated
 * treatment. Both calls start from an authenticated request builder and run on the shared client
 * from the base class.
 */
package health.mentalis.shared.rest.clients

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.model.rest.FollowUpTreatmentRestModel
import health.mentalis.shared.rest.FollowUpTreatmentApi
import health.mentalis.shared.rest.GetFollowUpTreatmentsResult
import health.mentalis.shared.rest.exceptions.response.NotModifiedException
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.call.receive
import io.ktor.client.request.parameter
import io.ktor.client.request.post

class FollowUpTreatmentRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator),
    FollowUpTreatmentApi {
    /**
     * Returns null on NotModifiedException so callers keep cached data; otherwise pairs the list
     * with the response's last-modified header value for the next call.
     */
    override suspend fun getFollowUpTreatments(ifModifiedSinceDateTimeTz: DateTimeTz?): GetFollowUpTreatmentsResult? {
        val requestBuilder = getHttpRequestBuilderWithAuth("/")
        requestBuilder.setMtIfModifiedSinceHttpHeader(ifModifiedSinceDateTimeTz)
        return try {
            val response = client.execute(requestBuilder)
            // The response body is read as a list of treatment models.
            val followUpTreatmentRestModels: List<FollowUpTreatmentRestModel> = response.call.receive()
            val mtLastModified = getMtLastModifiedHttpHeader(response)
            GetFollowUpTreatmentsResult(followUpTreatmentRestModels, mtLastModified)
        } catch (_: NotModifiedException) {
            null
        }
    }

    override suspend fun setFollowUpTreatmentStepChecked(
        followUpTreatmentUuid: String,
        type: FollowUpTreatmentStep.Type,
        checked: Boolean
    ): FollowUpTreatmentRestModel {
        val client = client
        // Step type and checked flag travel as query parameters, not body.
        val requestBuilder = getHttpRequestBuilderWithAuth("/${followUpTreatmentUuid}/step")
        requestBuilder.parameter("type", type)
        requestBuilder.parameter("checked", checked)
        return try {
            client.ktorHttpClient.post<FollowUpTreatmentRestModel>(requestBuilder)
        } catch (e: Throwable) {
            // Every failure is rethrown through the client's exception mapper.
            throw client.exceptionMapper.mapException(e)
        }
    }

    override val apiSubPath = "/participants/follow-up-treatments"
}
