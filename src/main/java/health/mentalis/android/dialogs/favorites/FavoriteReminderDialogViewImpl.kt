/*
 * Edits a reminder for a favorite. doInitialize fills the picker from the parameter bundle. Save
 * and Delete then report back to the action listener along with the dialog. Save passes the
 * picker's current hour and minute as a LocalTime, the weekly-repeat flag and seven weekday flags.
 * Delete passes only the dialog. doSetInputFieldsEnabled switches the picker and both buttons
 * together.
 */
package health.mentalis.android.dialogs.favorites

import android.content.Context

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogActionListener
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogParameterBundle
import health.mentalis.shared.dialogs.favorites.FavoriteReminderDialogView
import health.mentalis.shared.util.date.LocalTime
import kotlinx.android.synthetic.main.dialog_view_favorite_reminder.view.*
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.dialog_view_favorite_reminder)
open class FavoriteReminderDialogViewImpl(context: Context) : AbstractDialogView<FavoriteReminderDialogActionListener, FavoriteReminderDialogParameterBundle>(context), FavoriteReminderDialogView {

    override fun doInitialize() {
        // Underlines the Delete label by setting the flag on its text Paint.
        deleteButton.paint.isUnderlineText = true
        // Argument order here is hour, minute, Monday through Sunday, then repeatWeekly.
        // onSaveClicked below takes repeatWeekly before the weekdays, so keep each call in its own
        // order when adding fields.
        reminderTimePicker.initialize(parameterBundle.hour, parameterBundle.minute, parameterBundle.activeOnMonday, parameterBundle.activeOnTuesday, parameterBundle.activeOnWednesday, parameterBundle.activeOnThursday, parameterBundle.activeOnFriday, parameterBundle.activeOnSaturday, parameterBundle.activeOnSunday, parameterBundle.repeatWeekly)
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        reminderTimePicker.isEnabled = enabled
        saveButton.isEnabled = enabled
        deleteButton.isEnabled = enabled
    }

    /**
     * Picker values are read at click time, so edits made after doInitialize are the ones saved.
     */
    @Click(R.id.saveButton)
    fun saveButtonClicked() {
        (actionListener as FavoriteReminderDialogActionListener).onSaveClicked(dialog, LocalTime(reminderTimePicker.hour, reminderTimePicker.minute),
                reminderTimePicker.repeatWeekly, reminderTimePicker.activeOnMonday, reminderTimePicker.activeOnTuesday, reminderTimePicker.activeOnWednesday,
                reminderTimePicker.activeOnThursday, reminderTimePicker.activeOnFriday, reminderTimePicker.activeOnSaturday, reminderTimePicker.activeOnSunday)
    }

    @Click(R.id.deleteButton)
    fun deleteButtonClicked() {
        (actionListener as FavoriteReminderDialogActionListener).onDeleteClicked(dialog)
    }

}
