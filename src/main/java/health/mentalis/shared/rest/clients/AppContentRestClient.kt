/*
 * Fetches the participant's app content with an authorised request. When given a timestamp, it
 * makes the request conditional on changes since that time. It returns the content together with
 * the response's last-modified timestamp, or null when a NotModifiedException is thrown.
 */
package health.mentalis.shared.rest.clients

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.rest.appcontent.AppContentRestModel
import health.mentalis.shared.rest.AppContentApi
import health.mentalis.shared.rest.GetAppContentResult
import health.mentalis.shared.rest.exceptions.response.NotModifiedException
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.call.receive

internal class AppContentRestClient(serviceLocator: ServiceLocator) : AppContentApi, AbstractRestClient(serviceLocator) {

    override val apiSubPath = "/participants/app-contents"

    override suspend fun getAppContent(ifModifiedSinceDateTimeTz: DateTimeTz?): GetAppContentResult? {
        // Path / makes the URL end in the sub-path followed by a slash.
        getHttpRequestBuilderWithAuth(path = "/")
            .also {
                it.setMtIfModifiedSinceHttpHeader(ifModifiedSinceDateTimeTz)
            }.also {
                try {
                    val httpResponse = client.execute(builder = it)

                    val restModel = httpResponse.receive<AppContentRestModel>()

                    // This is null when the response lacks the header, so the result can carry
                    // content without a timestamp.
                    val mtLastModifiedHttpHeader: DateTimeTz? = getMtLastModifiedHttpHeader(httpResponse)

                    return GetAppContentResult(
                        appContent = restModel,
                        lastModified = mtLastModifiedHttpHeader
                    )
                } catch (exception: NotModifiedException) {
                    // Null stands only for the not-modified case; every other exception from
                    // execute or receive propagates to the caller.
                    return null
                }
            }
    }
}
