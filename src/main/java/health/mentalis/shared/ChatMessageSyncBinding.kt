/*
 * Supplies the service locator with a binding for ChatMessageSync: invoking this object, a
 * no-argument function, creates a binding keyed by the ChatMessageSync class whose provider is a
 * singleton factory building ChatMessageSyncImpl.
 */
package health.mentalis.shared

import health.mentalis.shared.sync.chat.ChatMessageSync
import health.mentalis.shared.sync.chat.ChatMessageSyncImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ChatMessageSyncBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ChatMessageSync> {

    override fun invoke(): Binding<ChatMessageSync> =
        binding(ChatMessageSync::class).apply {
            // builder.serviceLocator is read inside the lambda, so it is fetched only when the
            // factory runs, not when invoke builds the binding.
            bindingProvider = singleton { ChatMessageSyncImpl(builder.serviceLocator) }
        }
}
