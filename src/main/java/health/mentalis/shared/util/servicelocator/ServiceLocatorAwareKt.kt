/*
 * Gives any ServiceLocatorAware the global locator. Every form reads getGlobalServiceLocator, so
 * each throws until the holder is set. The JvmName annotations give Java callers distinct names.
 */
@file:JvmName("ServiceLocatorAwareKt")

package health.mentalis.shared.util.servicelocator

val ServiceLocatorAware.serviceLocator: ServiceLocator
    get() = getGlobalServiceLocator()

@JvmName("getServiceLocatorOf")
fun ServiceLocatorAware.getServiceLocator() = serviceLocator

@JvmName("getServiceLocatorFor")
fun getServiceLocator(serviceLocatorAware: ServiceLocatorAware) = serviceLocatorAware.serviceLocator
