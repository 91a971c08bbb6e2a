/*
 * Runtime error for classes whose type information a typed binding cannot use.
 */
package health.mentalis.shared.util.servicelocator.exceptions

import kotlin.reflect.KClass

class UnsupportedTypedBindingClassType(clazz: KClass<*>) : RuntimeException("typed bindings do not support anonymous classes or classes without type information: '$clazz'")
