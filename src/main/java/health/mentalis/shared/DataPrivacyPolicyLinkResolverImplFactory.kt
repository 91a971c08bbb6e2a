/*
 * Builds a DataPrivacyPolicyLinkResolverImpl from the builder's serviceLocator; the locator is
 * read from the builder on each invoke, not when this factory is constructed.
 */
package health.mentalis.shared

import health.mentalis.shared.components.dataprivacy.DataPrivacyPolicyLinkResolverImpl
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class DataPrivacyPolicyLinkResolverImplFactory(private val builder: ServiceLocatorBuilder) :
    () -> DataPrivacyPolicyLinkResolverImpl {

    override fun invoke(): DataPrivacyPolicyLinkResolverImpl {
        return DataPrivacyPolicyLinkResolverImpl(builder.serviceLocator)
    }
}
