package health.mentalis.shared.util.servicelocator.binding

import health.mentalis.shared.util.servicelocator.binding.identifier.BindingIdentifier
import health.mentalis.shared.util.servicelocator.binding.provider.BindingProvider

class Binding<T> {

    lateinit var bindingIdentifier: BindingIdentifier<T>
    /**
     * Set only by with(); reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var bindingProvider: BindingProvider<out T>

    companion object {

        /**
         * Creates a binding with the given [BindingIdentifier].
         */
        fun <T> createBinding(bindingIdentifier: BindingIdentifier<T>): Binding<T> {
            // Only the identifier is set here, so the provider must be attached through with()
            // before use.
            val binding = Binding<T>()
            binding.bindingIdentifier = bindingIdentifier
            return binding
        }
    }
}

/**
 * Specifies the value to bind to the given [Binding] by the given [BindingProvider].
 */
infix fun <T> Binding<T>.with(bindingProvider: BindingProvider<out T>): Binding<T> {
    this.bindingProvider = bindingProvider
    return this
}
