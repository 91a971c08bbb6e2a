/*
 * Signals an HTTP 403 reply, keeping the response and original throwable.
 */
package health.mentalis.shared.rest.exceptions.response

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class ForbiddenException(response: HttpResponse, throwable: Throwable) : ResponseException(HttpStatusCode.Forbidden, response, throwable)
