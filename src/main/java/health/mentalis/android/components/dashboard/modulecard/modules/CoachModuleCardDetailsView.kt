/*
 * Shows a coach appointment inside a module card as three text fields: time slot, duration and
 * description. Callers fill each field through its own setter.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import kotlinx.android.synthetic.main.view_module_cards_detail_coach.view.*

class CoachModuleCardDetailsView : ModuleCardDetailsView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates the coach details layout into this view.
        customViewUtil.initialize(this, R.layout.view_module_cards_detail_coach, null, attrs, defStyleAttr, 0)
    }

    fun setAppointmentTimeSlotText(text: String) {
        appointmentTimeSlotTextView.text = text
    }

    fun setAppointmentDuration(text: String) {
        appointmentDurationTextView.text = text
    }

    fun setAppointmentDescription(text: String) {
        appointmentDescriptionTextView.text = text
    }

    // The error shares the description text view, so it replaces the description, and a later
    // setAppointmentDescription call overwrites it.
    fun setErrorMessage(text: String) {
        appointmentDescriptionTextView.text = text
    }

}
