/*
 * Creates a logger for a given owner object.
 */
package health.mentalis.shared.util.logging.factory

import health.mentalis.shared.util.logging.Logger

public interface LoggerFactory {

    fun createLogger(owner: Any): Logger
}
