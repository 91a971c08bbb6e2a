/*
 * Process-wide holder for the service locator. getGlobalServiceLocator throws
 * IllegalStateException while serviceLocatorHolder is null.
 */
@file:JvmName("ServiceLocatorHolderKt")

package health.mentalis.shared.util.servicelocator

var serviceLocatorHolder: ServiceLocator? = null

internal fun initializeServiceLocatorHolder(serviceLocator: ServiceLocator) {
    serviceLocatorHolder = serviceLocator
}

fun getGlobalServiceLocator() = serviceLocatorHolder ?: error("service locator not initialized")
