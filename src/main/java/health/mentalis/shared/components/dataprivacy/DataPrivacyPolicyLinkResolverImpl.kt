/*
 * Resolves the data privacy policy link from the app configuration and localized strings, both
 * obtained from the service locator through delegated properties.
 */
package health.mentalis.shared.components.dataprivacy

import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

class DataPrivacyPolicyLinkResolverImpl(
    serviceLocator: ServiceLocator
) : DataPrivacyPolicyLinkResolver {

    private val appConfig: AppConfig by serviceLocator.get(AppConfig::class)
    private val stringResolver: StringResolver by serviceLocator.get(StringResolver::class)

    /**
     * The first true app flag selects the branch. All four recognized flags map to the same string
     * key, and when none is set the call throws RuntimeException instead of returning.
     */
    override fun getDataPrivacyPolicyLink(): String = when {
        appConfig.isStudyPositivApp -> stringResolver.get("DATA_PRIVACY_POLICY_LINK_MENTALIS")
        appConfig.isStudySmartApp -> stringResolver.get("DATA_PRIVACY_POLICY_LINK_MENTALIS")
        appConfig.isSleepwellApp -> stringResolver.get("DATA_PRIVACY_POLICY_LINK_MENTALIS")
        appConfig.isAppstinenceApp -> stringResolver.get("DATA_PRIVACY_POLICY_LINK_MENTALIS")
        else -> throw RuntimeException("data privacy policy link not specified")
    }

}
