/*
 * Holds the stored version thresholds, the checks of the app's own version against them, and the
 * refresh and dialog calls built on them.
 */
package health.mentalis.shared.manager.appversion

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface AppVersionChecker {

    // region properties

    val appVersionCurrent: Int

    /**
     * Version below which an update is suggested but not required.
     */
    val appVersionUpdateSuggested: Int

    /**
     * Version below which an update is required.
     */
    val appVersionUpdateEnforced: Int

    val isBelowAppVersionCurrent: Boolean

    val isBelowAppVersionUpdateSuggested: Boolean

    val isBelowAppVersionUpdateEnforced: Boolean

    // endregion

    // region extend

    suspend fun updateAppVersion()

    /**
     * Returns the dialog that was shown, or null when no dialog applies.
     */
    fun checkAppVersion(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>?

    suspend fun updateAndCheckAppVersion(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>?

    // endregion

}
