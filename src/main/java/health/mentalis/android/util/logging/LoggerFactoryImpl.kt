/*
 * Creates Android loggers for the shared logging layer by returning a LoggerImpl for each
 * requested tag.
 */
package health.mentalis.android.util.logging

import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.AbstractLoggerFactory

class LoggerFactoryImpl : AbstractLoggerFactory() {
    override fun doCreateLogger(tag: String): Logger {
        return LoggerImpl(tag)
    }
}
