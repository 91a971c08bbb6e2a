/*
 * Collects a name and phone number for an emergency contact, prefilled from the parameter bundle,
 * and hands both strings to the action listener on save. doInitialize fills the fields and
 * attaches one shared text watcher so the save button tracks whether both fields are non-blank.
 * doSetInputFieldsEnabled locks or unlocks the fields and the button together.
 */
package health.mentalis.android.dialogs.emergency.contact

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogActionListener
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogParameterBundle
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogView

import kotlinx.android.synthetic.main.dialog_view_emergency_contact.view.*

import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.dialog_view_emergency_contact)
open class EmergencyContactDialogViewImpl(context: Context) : AbstractDialogView<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>(context), EmergencyContactDialogView {

    override fun doInitialize() {
        nameEditText.setText(parameterBundle.name ?: "")
        // Places the cursor after any prefilled name, and with a null name the text is empty and
        // the cursor sits at zero.
        nameEditText.setSelection(nameEditText.text.length)
        phoneEditText.setText(parameterBundle.phoneNumber ?: "")
        val textChangedWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableOrDisableSaveButton()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        nameEditText.addTextChangedListener(textChangedWatcher)
        phoneEditText.addTextChangedListener(textChangedWatcher)
        // Sets the initial button state, because the setText calls above ran before the watchers
        // were attached and did not trigger them.
        enableOrDisableSaveButton()
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        nameEditText.isEnabled = enabled
        phoneEditText.isEnabled = enabled
        saveButton.isEnabled = enabled
    }

    private fun enableOrDisableSaveButton() {
        // Whitespace-only input counts as empty, so "  " in either field keeps the button
        // disabled.
        saveButton.isEnabled = !nameEditText.text.toString().isBlank() && !phoneEditText.text.toString().isBlank()
    }

    @Click
    fun saveButtonClicked() {
        // Locks the form before notifying, so repeated taps cannot send the contact twice.
        dialog.setInputFieldsEnabled(false)
        actionListener.onConfirmClicked(dialog, nameEditText.text.toString(), phoneEditText.text.toString())
    }
}
