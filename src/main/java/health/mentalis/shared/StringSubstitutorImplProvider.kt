/*
 * Builds a StringSubstitutorImpl from the builder's service locator, which is read when invoke
 * runs.
 */
package health.mentalis.shared

import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder
import health.mentalis.shared.util.text.StringSubstitutorImpl

class StringSubstitutorImplProvider(
    private val builder: ServiceLocatorBuilder
) : () -> StringSubstitutorImpl {
    override fun invoke(): StringSubstitutorImpl {
        // The locator passed here is whatever the builder holds at the moment of this call.
        return StringSubstitutorImpl(builder.serviceLocator)
    }
}
