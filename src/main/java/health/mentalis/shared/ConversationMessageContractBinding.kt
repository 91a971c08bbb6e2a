package health.mentalis.shared

import health.mentalis.shared.database.contracts.ConversationMessageContract
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds ConversationMessageContract to a single instance made by ConversationMessageContractFactory; the locator is read from the builder only
 * when the provider first runs.
 */
internal class ConversationMessageContractBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<ConversationMessageContract> {

    override fun invoke(): Binding<ConversationMessageContract> =
        binding(ConversationMessageContract::class).apply { bindingProvider = singleton(ConversationMessageContractFactory(builder)) }
}
