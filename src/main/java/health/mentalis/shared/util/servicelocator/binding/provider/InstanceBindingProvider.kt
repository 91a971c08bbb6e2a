package health.mentalis.shared.util.servicelocator.binding.provider

class InstanceBindingProvider<T>(private val instance: T) : BindingProvider<T> {

    /**
     * Always returns the object given at construction, created before binding.
     */
    override fun get() = instance
}

/**
 * Creates a [BindingProvider] that provides the given [instance] each time the binding is resolved.
 */
fun <T> instance(instance: T): BindingProvider<T> {
    return InstanceBindingProvider(instance)
}
