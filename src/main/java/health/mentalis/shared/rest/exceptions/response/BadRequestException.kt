/*
 * Signals an HTTP 400 reply, keeping the response and original throwable for callers to inspect.
 */
package health.mentalis.shared.rest.exceptions.response

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class BadRequestException(response: HttpResponse, throwable: Throwable) : ResponseException(HttpStatusCode.BadRequest, response, throwable)
