/*
 * Lists appointments with a GET request built by the authenticating request builder, turning any
 * failure into the exception returned by the client's mapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.AppointmentRestModel
import health.mentalis.shared.rest.AppointmentsApi
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod

class AppointmentsRestClient(serviceLocator: ServiceLocator) :
    AbstractRestClient(serviceLocator),
    AppointmentsApi {

    override val apiSubPath: String
        get() = "/participants/appointments"

    override suspend fun getAppointments(): List<AppointmentRestModel> {
        // Reading client once keeps the same instance for both the request and the exception
        // mapping.
        val httpClient = client
        // Unlike the app-versions client, this builder attaches authentication, and the path "/"
        // adds no segment of its own.
        val httpRequestBuilderWithAuth = getHttpRequestBuilderWithAuth("/")
        try {
            val ktorHttpClient = httpClient.ktorHttpClient
            httpRequestBuilderWithAuth.method = HttpMethod.Get
            // receive() decodes the body as a list because that is the declared return type.
            return HttpStatement(httpRequestBuilderWithAuth, ktorHttpClient).receive()
        } catch (e: Throwable) {
            // Every failure of the request is translated by the client's exception mapper
            throw httpClient.exceptionMapper.mapException(e)
        }
    }
}
