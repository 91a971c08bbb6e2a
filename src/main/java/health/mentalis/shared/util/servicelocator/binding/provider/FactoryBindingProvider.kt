package health.mentalis.shared.util.servicelocator.binding.provider

class FactoryBindingProvider<T>(private val creator: () -> T) : BindingProvider<T> {

    /**
     * Calls creator on every get(), so nothing is cached between resolutions.
     */
    override fun get() = creator()
}

/**
 * Creates a [BindingProvider] used for specifying that the binder
 * should create a new instance each time the binding is resolved.
 */
fun <T> factory(creator: () -> T): BindingProvider<T> {
    return FactoryBindingProvider(creator)
}
