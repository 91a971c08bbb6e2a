/*
 * Looks up bound services either by BindingIdentifier or by class with an optional name. Each
 * lookup comes in four forms: deferred (Lazy) or immediate, and failing or nullable. The companion
 * invoke is the entry point for building a configured locator.
 */
package health.mentalis.shared.util.servicelocator

import health.mentalis.shared.util.servicelocator.binding.identifier.BindingIdentifier
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilderImpl
import kotlin.reflect.KClass

interface ServiceLocator {

    companion object {
        /**
         * Creates a builder, applies the caller's configuration block to it, then returns the
         * locator produced by build.
         */
        operator fun invoke(init: ServiceLocatorBuilder.() -> Unit): ServiceLocator {
            val serviceLocatorBuilder = ServiceLocatorBuilderImpl()
            serviceLocatorBuilder.init()
            return serviceLocatorBuilder.build()
        }
    }

    /**
     * The Lazy forms defer the lookup until value is read, which lets them back property
     * delegates.
     */
    operator fun <T> get(bindingIdentifier: BindingIdentifier<T>): Lazy<T>

    fun <T : Any> get(clazz: KClass<T>): Lazy<T>

    fun <T : Any> get(clazz: KClass<T>, name: String): Lazy<T>

    fun <T> getOrNull(bindingIdentifier: BindingIdentifier<T>): Lazy<T?>

    fun <T : Any> getOrNull(clazz: KClass<T>): Lazy<T?>

    fun <T : Any> getOrNull(clazz: KClass<T>, name: String): Lazy<T?>

    fun <T> getValue(bindingIdentifier: BindingIdentifier<T>): T

    fun <T : Any> getValue(clazz: KClass<T>): T

    fun <T : Any> getValue(clazz: KClass<T>, name: String): T

    fun <T> getValueOrNull(bindingIdentifier: BindingIdentifier<T>): T?

    fun <T : Any> getValueOrNull(clazz: KClass<T>): T?

    fun <T : Any> getValueOrNull(clazz: KClass<T>, name: String): T?
}
