package health.mentalis.shared.rest.exceptions.mapper

import health.mentalis.shared.rest.exceptions.response.BadRequestException
import health.mentalis.shared.rest.exceptions.response.ForbiddenException
import health.mentalis.shared.rest.exceptions.response.NotFoundException
import health.mentalis.shared.rest.exceptions.response.NotModifiedException
import health.mentalis.shared.rest.exceptions.response.UnauthorizedException

import io.ktor.client.features.ResponseException
import io.ktor.http.HttpStatusCode

/**
 * The abstract exception mapper implements the logic to distinguish between [ResponseException] and all the other exceptions implementing the basic logic to instantiate the specific [ResponseException].
 */
abstract class AbstractExceptionMapper : ExceptionMapper {

    /**
     * Ktor response failures become typed exceptions, and everything else goes to the subclass.
     * The result is returned rather than thrown.
     */
    override fun mapException(throwable: Throwable): Exception {
        return if (throwable is ResponseException) {
            val status = throwable.response.status
            val response = throwable.response

            // Any other status, such as 500, falls to the generic response exception. That branch
            // uses the full package name because Ktor's class with the same simple name is
            // imported.
            when (status) {
                HttpStatusCode.BadRequest -> BadRequestException(response, throwable)
                HttpStatusCode.Unauthorized -> UnauthorizedException(response, throwable)
                HttpStatusCode.Forbidden -> ForbiddenException(response, throwable)
                HttpStatusCode.NotFound -> NotFoundException(response, throwable)
                HttpStatusCode.NotModified -> NotModifiedException(response, throwable)
                else -> health.mentalis.shared.rest.exceptions.response.ResponseException(status, response, throwable)
            }
        } else {
            // Reached for anything without an HTTP response, such as a transport error.
            doMapException(throwable)
        }
    }

    /**
     * Map generic exceptions to the specific exceptions mapped in your backend.
     * To be implemented depending on the rest implementation library
     */
    protected abstract fun doMapException(throwable: Throwable): Exception
}
