/*
 * Resolves services from a map of string keys to BindingProviders, supplied through
 * initializeBindings. The class and class-plus-name overloads build a BindingIdentifier with
 * createTypedBindingIdentifier and delegate to the identifier overloads. The Lazy variants wrap
 * the immediate ones, so the map lookup and the provider call happen when value is first read.
 * Lookups key the map by the identifier's string; getValue fails with BindingNotFoundException,
 * and the OrNull variants return null instead.
 */
package health.mentalis.shared.util.servicelocator

import health.mentalis.shared.util.servicelocator.binding.identifier.BindingIdentifier
import health.mentalis.shared.util.servicelocator.binding.identifier.createTypedBindingIdentifier
import health.mentalis.shared.util.servicelocator.binding.provider.BindingProvider
import health.mentalis.shared.util.servicelocator.exceptions.BindingNotFoundException
import kotlin.reflect.KClass

internal class ServiceLocatorImpl : ServiceLocator {

    /**
     * Reading any value before initializeBindings throws UninitializedPropertyAccessException.
     * Lazy handles can still be created earlier, as long as their value is read afterwards.
     */
    private lateinit var bindings: Map<String, BindingProvider<*>>

    fun initializeBindings(bindings: Map<String, BindingProvider<*>>) {
        this.bindings = bindings
    }

    override operator fun <T> get(bindingIdentifier: BindingIdentifier<T>): Lazy<T> {
        // Kotlin's default lazy is synchronized and caches the first result, so a missing binding
        // surfaces only on the first read of value.
        return lazy {
            getValue(bindingIdentifier)
        }
    }

    override fun <T : Any> get(clazz: KClass<T>): Lazy<T> {
        return get(createTypedBindingIdentifier(clazz))
    }

    override fun <T : Any> get(clazz: KClass<T>, name: String): Lazy<T> {
        return get(createTypedBindingIdentifier(clazz, name))
    }

    override fun <T> getOrNull(bindingIdentifier: BindingIdentifier<T>): Lazy<T?> {
        return lazy {
            getValueOrNull(bindingIdentifier)
        }
    }

    override fun <T : Any> getOrNull(clazz: KClass<T>): Lazy<T?> {
        return getOrNull(createTypedBindingIdentifier(clazz))
    }

    override fun <T : Any> getOrNull(clazz: KClass<T>, name: String): Lazy<T?> {
        return getOrNull(createTypedBindingIdentifier(clazz, name))
    }

    override fun <T> getValue(bindingIdentifier: BindingIdentifier<T>): T {
        return doGetValue(bindingIdentifier)
    }

    override fun <T : Any> getValue(clazz: KClass<T>): T {
        return getValue(createTypedBindingIdentifier(clazz))
    }

    override fun <T : Any> getValue(clazz: KClass<T>, name: String): T {
        return getValue(createTypedBindingIdentifier(clazz, name))
    }

    override fun <T> getValueOrNull(bindingIdentifier: BindingIdentifier<T>): T? {
        return doGetValueOrNull(bindingIdentifier)
    }

    override fun <T : Any> getValueOrNull(clazz: KClass<T>): T? {
        return getValueOrNull(createTypedBindingIdentifier(clazz))
    }

    override fun <T : Any> getValueOrNull(clazz: KClass<T>, name: String): T? {
        return getValueOrNull(createTypedBindingIdentifier(clazz, name))
    }

    private fun <T> doGetValue(bindingIdentifier: BindingIdentifier<T>): T {
        // A provider that yields null is treated like an absent binding and also throws
        // BindingNotFoundException.
        return getBindingProvider(bindingIdentifier)?.get() ?: throw BindingNotFoundException(bindingIdentifier)
    }

    private fun <T> doGetValueOrNull(bindingIdentifier: BindingIdentifier<T>): T? {
        return getBindingProvider(bindingIdentifier)?.get()
    }

    /**
     * The cast is unchecked, so the result's type rests on each key being registered with a
     * provider of the matching type.
     */
    private fun <T> getBindingProvider(bindingIdentifier: BindingIdentifier<T>): BindingProvider<T>? {
        @Suppress("UNCHECKED_CAST")
        return bindings[bindingIdentifier.identifier] as BindingProvider<T>?
    }
}
