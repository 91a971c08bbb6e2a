/*
 * Keeps three remote version thresholds and a last-query time in app preferences, and compares the
 * app's own version code against those thresholds. updateAppVersion refreshes the thresholds from
 * the remote API at most every 12 hours, but queries on every call while an enforced update is
 * pending. checkAppVersion reads only the stored values, so updateAndCheckAppVersion runs the
 * refresh first and then picks the dialog.
 */
package health.mentalis.shared.manager.appversion

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.hours

import health.mentalis.shared.components.Screen
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.appversion.AppVersionDialogFacade
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.rest.AppVersionsApi
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppVersionCheckerImpl(
    serviceLocator: ServiceLocator
) : AppVersionChecker {

    companion object {

        // region const

        private const val QUERY_APP_VERSION_WAITING_TIME_IN_HOURS = 12

        // endregion

    }

    // region dao

    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()

    // endregion

    // region config

    private val appConfig: AppConfig by serviceLocator.get()

    // endregion

    // region api

    private val appVersionsApi: AppVersionsApi by serviceLocator.get()

    // endregion

    // region manager

    protected val appVersionDialogFacade: AppVersionDialogFacade by serviceLocator.get()

    // endregion

    // region helper

    private val logger: Logger by serviceLocator.getLogger(this)

    // endregion

    // region properties

    override val appVersionCurrent: Int get() {
        // A threshold that was never stored reads as 0, so the matching isBelow check is false
        // unless versionCode is negative.
        return appPreferenceDao.getInt("app_version_current") ?: 0
    }

    override val appVersionUpdateSuggested: Int get() {
        return appPreferenceDao.getInt("app_version_update_suggested") ?: 0
    }

    override val appVersionUpdateEnforced: Int get() {
        return appPreferenceDao.getInt("app_version_update_enforced") ?: 0
    }

    override val isBelowAppVersionCurrent: Boolean get() {
        return appConfig.versionCode < appVersionCurrent
    }

    override val isBelowAppVersionUpdateSuggested: Boolean get() {
        return appConfig.versionCode < appVersionUpdateSuggested
    }

    override val isBelowAppVersionUpdateEnforced: Boolean get() {
        return appConfig.versionCode < appVersionUpdateEnforced
    }

    // endregion

    // region extend

    override suspend fun updateAndCheckAppVersion(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? {
        // Must run before the check so the dialog choice sees the newly stored thresholds.
        updateAppVersion()
        return checkAppVersion(screen)
    }

    override suspend fun updateAppVersion() {
        val lastUpdate = appPreferenceDao.getDateTimeTz("app_version_last_update")

        // skip the remote query while the last one is recent, unless an enforced update is pending
        if (lastUpdate != null) {
            // Adds 12 hours to the last query and compares the result with now; a query at 08:00
            // and a call at 15:00 give 20:00 ≥ 15:00, so the query is skipped.
            if (lastUpdate.plus(QUERY_APP_VERSION_WAITING_TIME_IN_HOURS.hours).compareTo(DateTimeTz.nowLocal()) >= 0) {
                // While an enforced update is pending, the query runs on every call, so a lowered
                // remote threshold can clear the block.
                if (!isBelowAppVersionUpdateEnforced) return
            }
        }

        // Any failure is only logged; because the timestamp is written last, a failed fetch leaves
        // it unchanged and a later call queries again.
        try {
            // region query app version from remote

            val appVersion = appVersionsApi.getAppVersionByApplicationId(appConfig.applicationId)

            // endregion

            // region update local app versions

            appPreferenceDao.putInt("app_version_current", appVersion.versionCurrent)
            appPreferenceDao.putInt("app_version_update_suggested", appVersion.versionUpdateSuggested)
            appPreferenceDao.putInt("app_version_update_enforced", appVersion.versionUpdateEnforced)
            // Stored after all three thresholds, so the wait only starts once the values are
            // saved.
            appPreferenceDao.putDateTimeTz("app_version_last_update", DateTimeTz.nowLocal())

            // endregion
        } catch (e: Exception) {
            logger.e(e)
        }
    }

    override fun checkAppVersion(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? {
        // The enforced dialog takes precedence; with versionCode 5, enforced 6 and suggested 7,
        // the enforced dialog is shown and the suggested one is not.
        return when {
            isBelowAppVersionUpdateEnforced -> appVersionDialogFacade.showAppVersionUpdateEnforcedDialog(screen)
            isBelowAppVersionUpdateSuggested -> appVersionDialogFacade.showAppVersionUpdateSuggestedDialog(screen)
            else -> null
        }
    }

    // endregion

}
