/*
 * Hand out a logger wrapped in lazy, so the LoggerFactory lookup in the service locator and the
 * logger creation happen on first access.
 */
@file:JvmName("LoggerFactoryKt")

package health.mentalis.shared.util.logging.factory

import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlin.Lazy

fun getLogger(serviceLocator: ServiceLocator, owner: Any): Lazy<Logger> {
    return lazy {
        serviceLocator.getValue(LoggerFactory::class).createLogger(owner)
    }
}

/**
 * Needs its own JVM name because the extension compiles to the same static signature as getLogger
 * above.
 */
@JvmName("getLoggerOf")
fun ServiceLocator.getLogger(instance: Any): Lazy<Logger> = getLogger(this, instance)
