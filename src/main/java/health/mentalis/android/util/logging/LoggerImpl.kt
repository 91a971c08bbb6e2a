/*
 * Sends shared-layer log calls to android.util.Log, picking the Log method by mode and passing
 * tag, message and throwable through. Modes other than the five listed reach the else branch and
 * print nothing.
 */
package health.mentalis.android.util.logging

import android.util.Log

import health.mentalis.shared.util.logging.AbstractLogger
import health.mentalis.shared.util.logging.LogMode

class LoggerImpl(tag: String) : AbstractLogger(tag) {
    override fun doLog(logMode: LogMode, message: String?, throwable: Throwable?) {
        when (logMode) {
            LogMode.VERBOSE -> Log.v(tag, message, throwable)
            LogMode.DEBUG -> Log.d(tag, message, throwable)
            LogMode.INFO -> Log.i(tag, message, throwable)
            LogMode.WARNING -> Log.w(tag, message, throwable)
            LogMode.ERROR -> Log.e(tag, message, throwable)
            else -> { /* do nothing */ }
        }
    }
}
