/*
 * Runtime error thrown when a lookup finds no binding for the given identifier.
 */
package health.mentalis.shared.util.servicelocator.exceptions

import health.mentalis.shared.util.servicelocator.binding.identifier.BindingIdentifier

class BindingNotFoundException(bindingIdentifier: BindingIdentifier<*>) : RuntimeException("binding not found: '$bindingIdentifier'")
