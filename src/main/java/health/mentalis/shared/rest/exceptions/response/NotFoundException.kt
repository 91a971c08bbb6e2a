/*
 * Signals an HTTP 404 reply, keeping the response and original throwable.
 */
package health.mentalis.shared.rest.exceptions.response

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class NotFoundException(response: HttpResponse, throwable: Throwable) : ResponseException(HttpStatusCode.NotFound, response, throwable)
