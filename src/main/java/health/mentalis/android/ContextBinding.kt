/*
 * Wraps a given application context in a service locator binding keyed by the Context class, built
 * when the object is invoked.
 */
package health.mentalis.android

import android.content.Context
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.instance

class ContextBinding(private val applicationContext: Context) : () -> Binding<Context> {

    override fun invoke(): Binding<Context> =
        binding(Context::class).apply {
            // The provider holds the context given to this object's constructor, so no new context
            // is created here.
            bindingProvider = instance(applicationContext)
        }
}
