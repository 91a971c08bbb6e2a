/*
 * Settings screen that forwards every button tap and switch change to SettingsPresenter, and lets
 * the presenter push state back through the SettingsScreen setters. Views are looked up by id on
 * each call rather than kept in fields, so every method needs the layout to be inflated first. The
 * reminder TimePicker is written by setReminderTime and read back by the two getters, so the
 * presenter gets whatever the picker currently shows.
 */
package health.mentalis.android.components.settings

import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.ui.getHourWithCompatibilityCheck
import health.mentalis.android.ui.getMinuteWithCompatibilityCheck
import health.mentalis.android.ui.setTimeWithCompatibilityCheck
import health.mentalis.shared.components.settings.SettingsPresenter
import health.mentalis.shared.components.settings.SettingsScreen
import health.mentalis.shared.util.servicelocator.serviceLocator

open class SettingsActivity : AbstractPresenterActivity<SettingsScreen, SettingsPresenter>(), SettingsScreen {

    override fun createPresenter(): SettingsPresenter = SettingsPresenter(serviceLocator, this)

    override fun initializeViews() {
        findViewById<Button>(R.id.logoutButton).setOnClickListener { presenter.onLogoutClicked() }

        findViewById<Button>(R.id.passwordChangeButton).setOnClickListener { presenter.onPasswordChangeClicked() }

        // Setting isChecked from code, as setTestModeEnabled does, also fires this listener
        // whenever the state actually changes, so presenter-driven updates reach onTestModeToggled
        // too.
        findViewById<SwitchCompat>(R.id.testModeSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onTestModeToggled(isChecked)
        }

        findViewById<Button>(R.id.timeSlotSelectionButton).setOnClickListener { presenter.onTimeSlotSelectionClicked() }

        // The same holds here: when setReminderEnabled flips the switch, onReminderToggled is
        // called as well.
        findViewById<SwitchCompat>(R.id.reminderSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onReminderToggled(isChecked)
        }

        // Shows hours 0 to 23 without an AM/PM selector.
        findViewById<TimePicker>(R.id.reminderTimePicker).setIs24HourView(true)

        findViewById<SwitchCompat>(R.id.allowScreenshotsSwitch).setOnCheckedChangeListener { _, isChecked ->
            presenter.onAllowScreenshotsToggled(isChecked)
        }

        findViewById<Button>(R.id.instructionsForUseButton).setOnClickListener { presenter.onInstructionsForUseClicked() }
        findViewById<Button>(R.id.openSourceLicensesButton).setOnClickListener { presenter.onOpenSourceLicensesClicked() }
    }

    override fun showTestMode(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden switch takes no layout space.
        findViewById<SwitchCompat>(R.id.testModeSwitch).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun setTestModeEnabled(enabled: Boolean) {
        findViewById<SwitchCompat>(R.id.testModeSwitch).isChecked = enabled
    }

    override fun setReminderEnabled(enabled: Boolean) {
        findViewById<SwitchCompat>(R.id.reminderSwitch).isChecked = enabled
    }

    override fun setReminderTime(hour: Int, minute: Int) {
        findViewById<TimePicker>(R.id.reminderTimePicker).setTimeWithCompatibilityCheck(hour, minute)
    }

    override fun showReminderTimePicker(show: Boolean) {
        findViewById<TimePicker>(R.id.reminderTimePicker).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hour and minute come straight from the picker rather than from stored settings, so they
     * include any change the user has made in it.
     */
    override fun getReminderNotificationHour(): Int = findViewById<TimePicker>(R.id.reminderTimePicker).getHourWithCompatibilityCheck()

    override fun getReminderNotificationMinute(): Int = findViewById<TimePicker>(R.id.reminderTimePicker).getMinuteWithCompatibilityCheck()

    override fun setAllowScreenshotsEnabled(enabled: Boolean) {
        findViewById<SwitchCompat>(R.id.allowScreenshotsSwitch).isChecked = enabled
    }

    override fun setAppVersion(appVersion: String) {
        findViewById<TextView>(R.id.appVersionLabel).text = appVersion
    }

    override fun setAccountUuid(accountUuid: String) {
        findViewById<TextView>(R.id.accountUuidLabel).text = accountUuid
    }

    override fun setInstructionsForUseVisible(visible: Boolean) {
        findViewById<Button>(R.id.instructionsForUseButton).visibility = if (visible) View.VISIBLE else View.GONE
    }
}
