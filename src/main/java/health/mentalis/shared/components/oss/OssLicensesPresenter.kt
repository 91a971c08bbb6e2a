/*
 * Drives the license screen. create runs the base setup, fetches the current platform's entries
 * from OssLicensesHolder and hands them to the screen once. A click on an entry opens that entry's
 * license link through applicationUtil.
 */
package health.mentalis.shared.components.oss

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.model.OssLicense
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class OssLicensesPresenter(serviceLocator: ServiceLocator, screen: OssLicensesScreen) : BasePresenter<OssLicensesScreen>(serviceLocator, screen) {

    override val statisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.OssLicensesScreen)

    override val componentIdentifier get() = COMPONENT_IDENTIFIER

    override fun create() {
        super.create()

        // appConfig comes from the base presenter. If it marks neither platform, getLicenses
        // throws and create stops before the screen is initialized.
        val licenses = OssLicensesHolder.getLicenses(appConfig)

        screen.initialize(licenses)
    }

    fun onLicenseClicked(license: OssLicense) {
        applicationUtil.openLink(screen, license.licenseUrl)
    }

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("OpenSourceLicenses")
    }
}
