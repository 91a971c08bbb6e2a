/*
 * Open base for REST client errors; the given throwable becomes the cause.
 */
package health.mentalis.shared.rest.exceptions

open class RestException(throwable: Throwable) : Exception(throwable)
