/*
 * Signals an HTTP 401 reply, keeping the response and original throwable.
 */
package health.mentalis.shared.rest.exceptions.response

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class UnauthorizedException(response: HttpResponse, throwable: Throwable) : ResponseException(HttpStatusCode.Unauthorized, response, throwable)
