/*
 * Shows either a yes/no choice or a day-count entry, depending on the parameter bundle, and
 * forwards the user's answer to the action listener together with the dialog. doInitialize picks
 * one layout, hides the other and wires only the visible layout's controls. onDialogShown uses the
 * same test to decide whether to focus the number field and open the keyboard.
 * doSetInputFieldsEnabled switches the controls of both layouts at once.
 */
package health.mentalis.android.dialogs.abstinence.counter

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.KeyboardUtil
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogActionListener
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogParameterBundle
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogView
import kotlinx.android.synthetic.main.dialog_view_abstinence_counter.view.*

internal class AbstinenceCounterDialogViewImpl : AbstractDialogView<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>, AbstinenceCounterDialogView, CustomView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates the dialog_view_abstinence_counter layout into this view, so the synthetic view
        // references used below resolve only after this runs.
        customViewUtil.initialize(this, R.layout.dialog_view_abstinence_counter, null, attrs, defStyleAttr, 0)
    }

    // Resolved lazily from the service locator on first use, which is only in the delayed focus
    // step.
    private val keyboardUtil: KeyboardUtil by serviceLocator.get()

    override fun doInitialize() {
        if (parameterBundle.description != null) {
            descriptionTextView.text = parameterBundle.description
        } else {
            descriptionTextView.visibility = View.GONE
        }

        // The day-count layout is used unless this is the today dialog or exactly one day has
        // passed. For example, with a count of 3 it shows the number field, and with 1 it shows
        // yes/no. A null count also compares unequal to 1, so it leads to the number field.
        if (!parameterBundle.isAbstinenceTodayDialog && parameterBundle.daysPassedSinceLatestAbstinenceCounterEntry?.toInt() != 1) {
            layoutDefault.visibility = View.GONE
            layoutMultipleDays.visibility = View.VISIBLE

            // Prefills the field with the elapsed days, for example "3". With a null count the
            // field stays empty.
            if (parameterBundle.daysPassedSinceLatestAbstinenceCounterEntry != null) {
                numberOfDaysInput.setText(parameterBundle.daysPassedSinceLatestAbstinenceCounterEntry.toString())
            }

            numberOfDaysInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val daysAgo = numberOfDaysInput.text.toString().toIntOrNull()
                    // Accepts 0 up to the elapsed-day count, so with 3 the values "0" to "3"
                    // enable the button and "4" disables it. Empty or non-numeric text parses to
                    // null and disables it, and a null count leaves no upper bound.
                    continueButton.isEnabled = (daysAgo != null && daysAgo >= 0 && daysAgo <= (parameterBundle.daysPassedSinceLatestAbstinenceCounterEntry?.toInt() ?: Int.MAX_VALUE))
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Not used
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Not used
                }
            })

            continueButton.setOnClickListener {
                // Text that does not parse as an integer makes the click do nothing.
                val daysAgo = numberOfDaysInput.text.toString().toIntOrNull() ?: return@setOnClickListener
                actionListener.onContinueClicked(dialog, daysAgo)
            }
        } else {
            layoutMultipleDays.visibility = View.GONE
            layoutDefault.visibility = View.VISIBLE

            yesButton.setOnClickListener {
                actionListener.onYesClicked(dialog)
            }

            noButton.setOnClickListener {
                actionListener.onNoClicked(dialog)
            }
        }
    }

    override fun onDialogShown() {
        super.onDialogShown()

        // Repeats the layout test from doInitialize, so focus and keyboard are requested only when
        // the number field is the visible layout.
        if (!parameterBundle.isAbstinenceTodayDialog && parameterBundle.daysPassedSinceLatestAbstinenceCounterEntry?.toInt() != 1) {
            // Posted 50 ms later on the field's message queue, so it runs after this callback
            // returns. selectAll lets typing replace the prefilled count.
            numberOfDaysInput.postDelayed({
                numberOfDaysInput.requestFocus()
                numberOfDaysInput.selectAll()
                keyboardUtil.showKeyboard(context, numberOfDaysInput)
            }, 50)
        }
    }

    // Sets all four controls whether or not their layout is visible. Enabling also turns the
    // continue button on without rechecking the typed value.
    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        yesButton.isEnabled = enabled
        noButton.isEnabled = enabled
        numberOfDaysInput.isEnabled = enabled
        continueButton.isEnabled = enabled
    }
}
