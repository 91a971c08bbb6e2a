package health.mentalis.shared.util.servicelocator.binding.provider

import health.mentalis.shared.util.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SingletonBindingProvider<T>(private val creator: () -> T) : BindingProvider<T> {

    private var instance: T? = null
    private val mutex = Mutex()

    /**
     * The lock makes the check and creation one step, so concurrent callers share one instance.
     * The Mutex is not reentrant, so a creator that resolves this same binding never finishes.
     */
    override fun get(): T = runBlocking {
        mutex.withLock {
            // A null from creator is not kept, and the !! below then throws.
            if (instance == null) instance = creator.invoke()
            instance!!
        }
    }
}

/**
 * Creates a [BindingProvider] used for specifying that the binder
 * should create a new instance if it's not yet created once when the binding is resolved.
 */
fun <T> singleton(creator: () -> T): BindingProvider<T> {
    return SingletonBindingProvider(creator)
}
