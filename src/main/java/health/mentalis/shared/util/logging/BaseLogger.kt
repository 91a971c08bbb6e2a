/*
 * Declares five logging levels, each with three overloads taking a message, a message with a
 * throwable, or a throwable alone. No parameter is nullable, so callers always pass at least one
 * of the two.
 */
package health.mentalis.shared.util.logging

public interface BaseLogger {

    fun v(message: String)

    fun v(message: String, throwable: Throwable)

    fun v(throwable: Throwable)

    fun d(message: String)

    fun d(message: String, throwable: Throwable)

    fun d(throwable: Throwable)

    fun i(message: String)

    fun i(message: String, throwable: Throwable)

    fun i(throwable: Throwable)

    fun w(message: String)

    fun w(message: String, throwable: Throwable)

    fun w(throwable: Throwable)

    fun e(message: String)

    fun e(message: String, throwable: Throwable)

    fun e(throwable: Throwable)
}
