/*
 * Turns low-level throwables into the shared REST exception types: failures to reach a host become
 * ConnectionException, and everything else is wrapped as RestException.
 */
package health.mentalis.android.rest.exceptions.mapper

import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.rest.exceptions.RestException
import health.mentalis.shared.rest.exceptions.mapper.AbstractExceptionMapper
import java.net.ConnectException
import java.net.NoRouteToHostException

class ExceptionMapperImpl : AbstractExceptionMapper() {

    /**
     * Both socket connect failures map to ConnectionException, and any other throwable falls
     * through to RestException.
     */
    override fun doMapException(throwable: Throwable): Exception {
        return when (throwable) {
            is NoRouteToHostException -> ConnectionException(throwable)
            is ConnectException -> ConnectionException(throwable)
            else -> RestException(throwable)
        }
    }

}
