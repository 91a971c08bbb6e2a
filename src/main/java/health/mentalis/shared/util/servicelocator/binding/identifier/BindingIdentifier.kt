package health.mentalis.shared.util.servicelocator.binding.identifier

/**
 * Identifies a binding in the service locator by its [identifier] string (see [createTypedBindingIdentifier]).
 *
 * @param T the type of the bound value
 */
class BindingIdentifier<T>(id: String) {
    val identifier: String = id

    override fun toString() = identifier
}
