/*
 * Signals an HTTP 304 reply; the status is fixed, so only response and cause are passed.
 */
package health.mentalis.shared.rest.exceptions.response

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

class NotModifiedException(response: HttpResponse, throwable: Throwable) : ResponseException(HttpStatusCode.NotModified, response, throwable)
