/*
 * Supplies the shared parts of ApplicationUtil. It picks a display name from the build-variant
 * flags in AppConfig, resolved through StringResolver, and returns a fixed time-of-day switch. The
 * device, OS, link and closing methods are left to subclasses.
 */
package health.mentalis.shared.util.application

import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractApplicationUtil(serviceLocator: ServiceLocator) : ApplicationUtil {

    protected val stringResolver: StringResolver by serviceLocator.get(StringResolver::class)
    protected val appConfig: AppConfig by serviceLocator.get(AppConfig::class)

    /**
     * The flags are tested in order and the first true one wins. If none is set, it throws a
     * RuntimeException.
     */
    override fun getBuildVariantName(): String {
        return when {
            appConfig.isStudyPositivApp -> stringResolver.get("APP_NAME_STUDY_POSITIV")
            appConfig.isStudySmartApp -> stringResolver.get("APP_NAME_STUDY_SMART")
            appConfig.isSleepwellApp -> stringResolver.get("APP_NAME_SLEEPWELL")
            appConfig.isAppstinenceApp -> stringResolver.get("APP_NAME_APPSTINENCE")
            else -> throw RuntimeException("unknown build variant")
        }
    }

    /**
     * Together with getTimeOfDaySwitchMinutes this gives 4:30.
     */
    override fun getTimeOfDaySwitchHours(): Int = 4

    override fun getTimeOfDaySwitchMinutes(): Int = 30
}
