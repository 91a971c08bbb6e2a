/*
 * Open base for HTTP status errors, exposing status and response while the throwable becomes the
 * RestException cause.
 */
package health.mentalis.shared.rest.exceptions.response

import health.mentalis.shared.rest.exceptions.RestException

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

open class ResponseException(
    val status: HttpStatusCode,
    val response: HttpResponse,
    throwable: Throwable
) : RestException(throwable)
