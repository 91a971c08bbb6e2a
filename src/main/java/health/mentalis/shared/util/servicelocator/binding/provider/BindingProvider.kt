/*
 * One-method contract that the factory, singleton and instance providers implement to supply
 * values.
 */
package health.mentalis.shared.util.servicelocator.binding.provider

interface BindingProvider<T> {

    /**
     * Each call to get() returns a new, cached or fixed value, depending on the implementation.
     */
    fun get(): T
}
