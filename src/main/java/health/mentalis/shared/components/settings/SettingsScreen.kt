/*
 * View contract for the settings page: setters push preference, version and account values in, and
 * the two reminder getters let the presenter read the picked time back when saving.
 */
package health.mentalis.shared.components.settings

import health.mentalis.shared.components.Screen

interface SettingsScreen : Screen {
  fun initializeViews()
  fun showReminderTimePicker(show: Boolean)
  fun getReminderNotificationHour(): Int
  fun getReminderNotificationMinute(): Int
  fun setReminderTime(hour: Int, minute: Int)
  fun setReminderEnabled(enabled: Boolean)
  fun setTestModeEnabled(enabled: Boolean)
  fun setAppVersion(appVersion: String)
  fun setAccountUuid(accountUuid: String)
  fun setAllowScreenshotsEnabled(enabled: Boolean)
  fun showTestMode(show: Boolean)
  fun setInstructionsForUseVisible(visible: Boolean)
}
