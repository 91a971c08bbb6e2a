/*
 * Sends one authenticated GET for a task-history file in the background and streams the response
 * body to disk. Dependencies are resolved through serviceLocator delegates. After a one-second
 * delay, run builds the request with device, app, OS and bearer-token headers and two query
 * parameters. It then hands the body channel to FileDownloader, which writes it under
 * files/audios/.
 */
package health.mentalis.shared.util.files

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.rest.http.HttpClient
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.config.OPERATING_SYSTEM_NAME
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.http.HttpHeaders
import io.ktor.http.encodeURLPath
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.delay

class ExampleFileDownloaderCall(serviceLocator: ServiceLocator) : CoroutineAware, ServiceLocatorAware {

    private val appConfig: AppConfig by serviceLocator.get()
    private val applicationUtil: ApplicationUtil by serviceLocator.get()
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val privateHttpClient: HttpClient by serviceLocator.get()
    private val fileDownloader: FileDownloader by serviceLocator.get()

    fun run() {
        background {
            delay(1000)

            val httpRequestBuilder = HttpRequestBuilder().apply {
                // encodeURLPath percent-encodes the "/file" segment before it is appended to the
                // configured API base path.
                url("${appConfig.apiBasePath}/participants/task-history${"/file".encodeURLPath()}")

                // configure HTTP headers
                header("X-Mt-DeviceModel", applicationUtil.getDeviceModel())
                header("X-Mt-App", "${appConfig.applicationId}/${appConfig.versionName}")
                header("X-Mt-AppVersionCode", appConfig.versionCode)
                header("X-Mt-Os", "${OPERATING_SYSTEM_NAME}/${applicationUtil.getOperatingSystemVersion()}")
                // The token is read from the stored "access_token" preference each time the
                // request is built.
                header(HttpHeaders.Authorization, "Bearer ${appPreferenceDao.getString("access_token")}")

                parameter("taskUuid", "aasdf")
                // The current time is sent as UTC Unix milliseconds.
                parameter("timestamp", DateTimeTz.nowLocal().utc.unixMillisLong)
            }

            println("ASD Before httpClient.get()")
            // The body is requested as a ByteReadChannel so FileDownloaderImpl can copy it in
            // chunks rather than receive it whole.
            val httpResponse = privateHttpClient.ktorHttpClient.get<ByteReadChannel>(httpRequestBuilder)
            println("ASD After httpClient.get()")

            fileDownloader.persistFileFromByteReadChannel(httpResponse, "files/audios/", "test.mp3")
        }
    }

}
