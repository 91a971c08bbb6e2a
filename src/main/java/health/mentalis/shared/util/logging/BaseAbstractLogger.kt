/*
 * Implements every Logger method by routing it to one doLog call, so a concrete logger only writes
 * that method. Each of the five levels has three overloads: message alone, message with throwable,
 * and throwable alone. The part not given is passed as null, and the level becomes the matching
 * LogMode. The tag given at construction is kept for subclasses to attach to their output.
 */
package health.mentalis.shared.util.logging

public abstract class BaseAbstractLogger(
    protected val tag: String
) : Logger {

    override fun v(message: String) {
        doLog(LogMode.VERBOSE, message, null)
    }

    override fun v(message: String, throwable: Throwable) {
        doLog(LogMode.VERBOSE, message, throwable)
    }

    override fun v(throwable: Throwable) {
        doLog(LogMode.VERBOSE, null, throwable)
    }

    override fun d(message: String) {
        doLog(LogMode.DEBUG, message, null)
    }

    override fun d(message: String, throwable: Throwable) {
        doLog(LogMode.DEBUG, message, throwable)
    }

    override fun d(throwable: Throwable) {
        doLog(LogMode.DEBUG, null, throwable)
    }

    override fun i(message: String) {
        doLog(LogMode.INFO, message, null)
    }

    override fun i(message: String, throwable: Throwable) {
        doLog(LogMode.INFO, message, throwable)
    }

    override fun i(throwable: Throwable) {
        doLog(LogMode.INFO, null, throwable)
    }

    override fun w(message: String) {
        doLog(LogMode.WARNING, message, null)
    }

    override fun w(message: String, throwable: Throwable) {
        doLog(LogMode.WARNING, message, throwable)
    }

    override fun w(throwable: Throwable) {
        doLog(LogMode.WARNING, null, throwable)
    }

    override fun e(message: String) {
        doLog(LogMode.ERROR, message, null)
    }

    override fun e(message: String, throwable: Throwable) {
        doLog(LogMode.ERROR, message, throwable)
    }

    override fun e(throwable: Throwable) {
        doLog(LogMode.ERROR, null, throwable)
    }

    /**
     * From the methods above, message and t are never both null, since each caller supplies a
     * message, a throwable or both.
     */
    protected abstract fun doLog(
        logMode: LogMode,
        message: String?,
        t: Throwable?
    )
}
