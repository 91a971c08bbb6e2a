/*
 * Reified shortcuts that take the class from the type argument. For example, get<StringResolver>()
 * forwards StringResolver::class, and with "by serviceLocator.get()" the type is inferred from the
 * property. lazyGet makes the same call as get.
 */
@file:JvmName("ServiceLocatorKt")

package health.mentalis.shared.util.servicelocator

inline fun <reified T : Any> ServiceLocator.get() = get<T>(T::class)

inline fun <reified T : Any> ServiceLocator.lazyGet() = get<T>(T::class)

inline fun <reified T : Any> ServiceLocator.get(name: String) = get<T>(T::class, name)

inline fun <reified T : Any> ServiceLocator.getOrNull() = getOrNull<T>(T::class)

inline fun <reified T : Any> ServiceLocator.getOrNull(name: String) = getOrNull<T>(T::class, name)

inline fun <reified T : Any> ServiceLocator.getValue() = getValue<T>(T::class)

inline fun <reified T : Any> ServiceLocator.getValue(name: String) = getValue<T>(T::class, name)

inline fun <reified T : Any> ServiceLocator.getValueOrNull() = getValueOrNull<T>(T::class)

inline fun <reified T : Any> ServiceLocator.getValueOrNull(name: String) = getValueOrNull<T>(T::class, name)
