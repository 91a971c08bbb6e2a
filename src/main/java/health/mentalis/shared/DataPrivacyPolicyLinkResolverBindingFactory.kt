/*
 * Describes how a DataPrivacyPolicyLinkResolver is supplied: invoking this factory creates a
 * binding for that type whose provider is singleton applied to
 * DataPrivacyPolicyLinkResolverImplFactory, so the concrete resolver comes from that factory and
 * the builder it shares.
 */
package health.mentalis.shared

import health.mentalis.shared.components.dataprivacy.DataPrivacyPolicyLinkResolver
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

class DataPrivacyPolicyLinkResolverBindingFactory(private val builder: ServiceLocatorBuilder) :
    () -> Binding<DataPrivacyPolicyLinkResolver> {

    override fun invoke(): Binding<DataPrivacyPolicyLinkResolver> {
        return binding<DataPrivacyPolicyLinkResolver>().apply {
            bindingProvider = singleton(DataPrivacyPolicyLinkResolverImplFactory(builder))
        }
    }
}
