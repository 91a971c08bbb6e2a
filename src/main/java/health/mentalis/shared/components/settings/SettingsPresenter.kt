/*
 * Drives the settings screen: create fills the view from the user manager, app config and stored
 * preferences, and each toggle handler writes its preference at once. The reminder time is the
 * exception; it is read back from the view and saved, with the notification schedule refreshed,
 * only when the screen hides. The isLoggingOut flag, set from the logout dialog callback, makes
 * hide skip that save along with the base hide.
 */
package health.mentalis.shared.components.settings

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.dialogs.logout.LogoutDialogFacade
import health.mentalis.shared.notifications.scheduling.ReminderNotificationScheduler
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class SettingsPresenter(
    serviceLocator: ServiceLocator,
    screen: SettingsScreen
) : BasePresenter<SettingsScreen>(serviceLocator, screen) {

    /**
     * Each service locator result is kept, and its value is read through the getter below on every
     * use.
     */
    private val logoutDialogFacadeLazy = serviceLocator.get(LogoutDialogFacade::class)
    private val logoutDialogFacade get() = logoutDialogFacadeLazy.value
    private val reminderNotificationSchedulerLazy = serviceLocator.get(ReminderNotificationScheduler::class)
    private val reminderNotificationScheduler get() = reminderNotificationSchedulerLazy.value
    override val statisticEventLogger = statisticEventLoggerFactory
        .createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.SettingsScreen)

  override val componentIdentifier get() = COMPONENT_IDENTIFIER

  /**
   * Stays false until the logout dialog's callback runs; once true it is never reset here.
   */
  var isLoggingOut = false

  override fun create() {
    super.create()
    val testRun = userManager.getUser().isTesting
    val testMode = userManager.isTestModeEnabled()
    screen.showTestMode(testRun)
    screen.setTestModeEnabled(testMode)

    // Missing preferences fall back to defaults: with nothing stored the reminder shows as off,
    // its picker hidden and its time 0:00.
    val reminderNotificationActive =
        appPreferenceDao.getBoolean("reminder_notification_active")
            ?: false
    val reminderNotificationHour =
        appPreferenceDao.getInt("reminder_notification_hour") ?:
            0
    val reminderNotificationMinute =
        appPreferenceDao.getInt("reminder_notification_minute") ?:
            0
    screen.setReminderEnabled(reminderNotificationActive)
    screen.setReminderTime(reminderNotificationHour, reminderNotificationMinute)
    screen.showReminderTimePicker(reminderNotificationActive)

    val allowScreenshots =
        appPreferenceDao.getBoolean("core_allow_screenshots")
            ?: false
    screen.setAllowScreenshotsEnabled(allowScreenshots)

    val appVersion = appConfig.versionName
    val accountUuid = userManager.getShortenedUserUuid()
    screen.setAppVersion(appVersion)
    screen.setAccountUuid(accountUuid)

    screen.setInstructionsForUseVisible(false)

    screen.initializeViews()
  }

  override fun hide() {
    // only save reminder time if not currently logging out
    if (!isLoggingOut) {
      // The base hide is skipped too while logging out, not only the reminder save.
      super.hide()
      updateReminderTime()
    }
  }

  fun onLogoutClicked() = logoutDialogFacade.showLogoutDialog(this) { isLoggingOut = true }

  fun onPasswordChangeClicked() {
    componentNavigator.goToPasswordChange(navigationComponentState)
  }

  fun onTestModeToggled(enabled: Boolean) {
    appPreferenceDao.putBoolean("core_testing_mode", enabled)
  }

  fun onTimeSlotSelectionClicked() {
    componentNavigator.goToTimeSlotSelection(navigationComponentState)
  }

  /**
   * Only the active flag is stored here; the schedule is refreshed through updateReminderTime when
   * the screen hides.
   */
  fun onReminderToggled(enabled: Boolean) {
    appPreferenceDao.putBoolean("reminder_notification_active", enabled)
    screen.showReminderTimePicker(enabled)
  }

  /**
   * Takes the picker's hour and minute, stores them, then asks the scheduler to update, so the new
   * time is written before the update runs.
   */
  private fun updateReminderTime() {
    val reminderNotificationHour = screen.getReminderNotificationHour()
    val reminderNotificationMinute = screen.getReminderNotificationMinute()
    appPreferenceDao.putInt("reminder_notification_hour", reminderNotificationHour)
    appPreferenceDao.putInt(
        "reminder_notification_minute",
        reminderNotificationMinute)
    reminderNotificationScheduler.updateReminderNotificationSchedule()
  }

  /**
   * Stores the choice and applies it to the view immediately.
   */
  fun onAllowScreenshotsToggled(enabled: Boolean) {
    appPreferenceDao.putBoolean("core_allow_screenshots", enabled)
    screen.setTakingScreenshotsEnabled(enabled)
  }

  fun onInstructionsForUseClicked() {
    componentNavigator.goToInstructionsForUse(navigationComponentState)
  }

  fun onOpenSourceLicensesClicked() {
    componentNavigator.goToOssLicenses(navigationComponentState)
  }

  companion object {
    val COMPONENT_IDENTIFIER = ComponentIdentifier("Settings")
  }
}
