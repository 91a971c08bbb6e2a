/*
 * Marks connection-level failures as RestException, keeping the original throwable as its cause.
 */
package health.mentalis.shared.rest.exceptions

class ConnectionException(throwable: Throwable) : RestException(throwable)
