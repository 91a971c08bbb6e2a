/*
 * Base class for REST clients: it builds Ktor request builders that carry the common device, OS
 * and app headers. Subclasses call getHttpRequestBuilder, or getHttpRequestBuilderWithAuth to also
 * send the stored access token. They may then add the conditional header with
 * setMtIfModifiedSinceHttpHeader, execute the request through client, and read the returned
 * timestamp with getMtLastModifiedHttpHeader. The four dependencies come from the service locator
 * as holders, and each protected property reads the holder's value on every access.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.rest.format.RestApiDateTimeTzFormatter
import health.mentalis.shared.rest.http.HttpClient
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.config.OPERATING_SYSTEM_NAME
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLPath

abstract class AbstractRestClient(serviceLocator: ServiceLocator) {
    private val appConfigLazy = serviceLocator.get<AppConfig>()
    private val applicationUtilLazy = serviceLocator.get<ApplicationUtil>()
    private val appPreferenceDaoLazy = serviceLocator.get<AppPreferenceDao>()
    private val clientLazy = serviceLocator.get<HttpClient>()

    protected val appConfig: AppConfig
        get() = appConfigLazy.value

    protected val applicationUtil: ApplicationUtil
        get() = applicationUtilLazy.value

    protected val appPreferenceDao: AppPreferenceDao
        get() = appPreferenceDaoLazy.value

    protected val client: HttpClient
        get() = clientLazy.value

    /**
     * Placed between the configured base path and the per-call path. For example, base B, sub-path
     * /participants/app-contents and path / give B/participants/app-contents/.
     */
    protected abstract val apiSubPath: String

    protected fun getHttpRequestBuilder(path: String): HttpRequestBuilder =
        HttpRequestBuilder().apply {
            // Only the per-call path is URL-path-encoded. The base path and sub-path are joined as
            // they are, so they must already be valid URL text.
            url(appConfig.apiBasePath + apiSubPath + path.encodeURLPath())

            header("X-Mt-DeviceModel", applicationUtil.getDeviceModel())
            header("X-Mt-Os", "${OPERATING_SYSTEM_NAME}/${applicationUtil.getOperatingSystemVersion()}")
            header("X-Mt-App", "${appConfig.applicationId}/${appConfig.versionName}")
            header("X-Mt-AppVersionCode", "${appConfig.versionCode}")
        }

    protected fun getHttpRequestBuilderWithAuth(path: String): HttpRequestBuilder {
        // Read on every call, so a token replaced in preferences is used by the next request.
        val accessToken = appPreferenceDao.getString("access_token")

        return getHttpRequestBuilder(path).apply {
            header(HttpHeaders.Authorization, "Bearer $accessToken")
        }
    }

    /**
     * A null timestamp adds no header, which leaves the request unconditional.
     */
    protected fun HttpRequestBuilder.setMtIfModifiedSinceHttpHeader(dateTimeTz: DateTimeTz?) {
        if (dateTimeTz != null) {
            header("X-Mt-If-Modified-Since", RestApiDateTimeTzFormatter.formatDateTimeTz(dateTimeTz))
        }
    }

    /**
     * Returns null when the response lacks the header. It parses with the same formatter used when
     * sending, so the value can be passed back to setMtIfModifiedSinceHttpHeader.
     */
    protected fun getMtLastModifiedHttpHeader(httpResponse: HttpResponse): DateTimeTz? {
        return httpResponse.headers["X-Mt-Last-Modified"]?.let { RestApiDateTimeTzFormatter.parseDateTimeTz(it) }
    }
}
