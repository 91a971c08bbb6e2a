package health.mentalis.shared.util.servicelocator.binding

import health.mentalis.shared.util.servicelocator.binding.identifier.createTypedBindingIdentifier
import kotlin.reflect.KClass

/**
 * Creates a [Binding] with the typed [BindingIdentifier] of type [T].
 *
 * @see binding for implementation
 */
inline fun <reified T : Any> binding(): Binding<T> = binding(T::class)

/**
 * Creates a [Binding] with the the typed [BindingIdentifier] of type [T] of the provided name.
 *
 * @param name The name of the binding
 * @see binding for implementation
 */
inline fun <reified T : Any> binding(name: String): Binding<T> = binding(T::class, name)

/**
 * Uses the given [clazz] to return a [Binding] with the typed [BindingIdentifier].
 *
 * @param clazz The class which to retrieve the name and type from the binding
 * @return [Binding] with the typed [BindingIdentifier] using [clazz] as its name and type
 */
fun <T : Any> binding(clazz: KClass<T>): Binding<T> =
    Binding.createBinding(bindingIdentifier = createTypedBindingIdentifier(clazz))

/**
 * Creates and returns a [Binding] with the the typed [BindingIdentifier] of type [clazz] of the provided name.
 *
 * @param clazz The class which to retrieve the type from the binding
 * @param name The name of the binding
 * @return [Binding] with the the typed [BindingIdentifier] of type [clazz] of the provided name.
 */
fun <T : Any> binding(clazz: KClass<T>, name: String) =
    Binding.createBinding(bindingIdentifier = createTypedBindingIdentifier(clazz, name))
