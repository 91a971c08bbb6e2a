/*
 * Creates a ConversationMessageContract on each invocation, passing in the service locator that
 * the builder holds at that moment.
 */
package health.mentalis.shared

import health.mentalis.shared.database.contracts.ConversationMessageContract
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class ConversationMessageContractFactory(
    private val builder: ServiceLocatorBuilder
) : () -> ConversationMessageContract {
    override fun invoke(): ConversationMessageContract =
        ConversationMessageContract(builder.serviceLocator)
}
