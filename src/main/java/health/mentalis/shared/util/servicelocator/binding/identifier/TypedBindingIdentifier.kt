package health.mentalis.shared.util.servicelocator.binding.identifier

import health.mentalis.shared.util.servicelocator.exceptions.UnsupportedTypedBindingClassType
import kotlin.reflect.KClass

/**
 * Creates and returns a [BindingIdentifier] of type [T] with no name.
 *
 * @see createBindingIdentifier for implementation
 */
inline fun <reified T : Any> createTypedBindingIdentifier(): BindingIdentifier<T> = createTypedBindingIdentifier(T::class)

/**
 * Creates and returns a [BindingIdentifier] of type [T] with the given [name].
 *
 * @see createBindingIdentifier for implementation
 */
inline fun <reified T : Any> createTypedBindingIdentifier(name: String): BindingIdentifier<T> =
    createTypedBindingIdentifier(T::class, name)

/**
 * Uses the given [clazz] and the optional [name] for the returned [BindingIdentifier].
 *
 * @param clazz Is marked as `KClass<T>` instead of just `KClass<*>` to make the user being able to specify
 * the exact type for the generic type of the returned [BindingIdentifier]
 *
 * @see createBindingIdentifier for implementation
 */
fun <T : Any> createTypedBindingIdentifier(clazz: KClass<T>): BindingIdentifier<T> = createBindingIdentifier(clazz)

/**
 * Uses the given [clazz] and [name] for the returned [BindingIdentifier].
 *
 * @param clazz Is marked as `KClass<T>` instead of just `KClass<*>` to make the user being able to specify
 * the exact type for the generic type of the returned [BindingIdentifier]
 *
 * @see createBindingIdentifier for implementation
 */
fun <T : Any> createTypedBindingIdentifier(clazz: KClass<T>, name: String): BindingIdentifier<T> =
    createBindingIdentifier(clazz, name)

/**
 * Uses the given [clazz] and the optional [name] for the returned [BindingIdentifier].
 *
 * @return A [BindingIdentifier] by for discovering the provider of the correct binding.
 * Contains the class name, and the optional name for discovering the correct binding.
 */
private fun <T : Any> createBindingIdentifier(clazz: KClass<T>, name: String? = null): BindingIdentifier<T> =
    BindingIdentifier(
        id = createBindingIdentifierString(clazz, name)
    )

/**
 * Creates and returns a unique ID [String] from the given [clazz] and optional [name].
 *
 * The [clazz] is extracted for it's qualified name (or simple name when it has none), and for the optional [name], if it's not null, it's then
 * appended to the formed id by a '_'.
 *
 * @return A unique id [String] for discovering the provider of the correct binding.
 * Contains the class name, and the optional name for discovering the correct binding.
 */
private fun createBindingIdentifierString(clazz: KClass<*>, name: String?): String {
    // Anonymous objects have no simple name and are rejected. The qualified name is used when
    // present, so same-named classes in different packages get different ids.
    val className = clazz.qualifiedName ?: clazz.simpleName ?: throw UnsupportedTypedBindingClassType(clazz)
    // A class Foo with name "bar" gives "Foo_bar", and without a name gives "Foo". An unnamed
    // class called Foo_bar gives the same id as Foo named "bar". An empty name gives "Foo_", which
    // differs from "Foo".
    return if (name != null) "${className}_$name" else className
}
