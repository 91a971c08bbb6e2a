@file:JvmName("ServiceLocatorAwareKt")

package health.mentalis.shared.util.servicelocator

val ServiceLocatorAware.serviceLocator: ServiceLocator
    get() = getGlobalServiceLocator()
