/*
 * Renders one follow-up treatment as a pager page: its name as a title, then a row of disabled
 * checkboxes. There is one checkbox for each FollowUpTreatmentStep.Type, in enum order, with a
 * separator between neighbours. Each checkbox's state comes from a caller-supplied callback, keyed
 * by the treatment uuid and the step type. FollowUpTreatmentModuleCardDetailsView creates one of
 * these per treatment and calls initialize right after construction.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.InflateUtil
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import kotlinx.android.synthetic.main.dashboard_module_card_follow_up_treatment_page.view.*
import kotlinx.android.synthetic.main.view_dashboard_module_card_follow_up_checkbox_button.view.*

class FollowUpTreatmentModuleCardDetailsPageView : FrameLayout, CustomView {

    // Obtained from the service locator and used to inflate each checkbox and separator into the
    // container.
    private val inflateUtil: InflateUtil by serviceLocator.get(InflateUtil::class)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customViewUtil.initialize(
            this,
            R.layout.dashboard_module_card_follow_up_treatment_page,
            null,
            attrs,
            defStyleAttr,
            0
        )
    }

    // This is an overload taking treatment data, not the TypedArray initialize. Calling it again
    // rebuilds the row from scratch.
    fun initialize(
        followUpTreatment: FollowUpTreatment,
        followUpTreatmentStepStepCheckedCallback: (String, FollowUpTreatmentStep.Type) -> Boolean
    ) {

        with (followUpProgressTitle) {
            text = followUpTreatment.name
        }

        // Clearing first keeps repeated calls from appending a second row of checkboxes.
        followUpProgressCheckboxesContainer.removeAllViews()

        // One read-only checkbox per step type, with separators in between
        FollowUpTreatmentStep.Type.values().forEachIndexed { index, type ->
            inflateUtil.inflateCustomView<CheckBox>(
                context,
                R.layout.view_dashboard_module_card_follow_up_checkbox_button,
                followUpProgressCheckboxesContainer
            ) {
                // The tag holds the step type's enum ordinal, which identifies the checkbox's
                // position in the row.
                tag = index
                // The callback is queried once per step type while the row is built, so later
                // progress changes show only after initialize runs again.
                followUpTreatmentCheckBox.isChecked =
                    followUpTreatmentStepStepCheckedCallback.invoke(
                        followUpTreatment.uuid,
                        type
                    )
                // Disabled because the row only displays progress and must not be toggled by the
                // user.
                followUpTreatmentCheckBox.isEnabled = false
            }

            // Only the last index gets no separator, so with three types the row is checkbox,
            // separator, checkbox, separator, checkbox.
            if (index < FollowUpTreatmentStep.Type.values().size - 1) {
                inflateUtil.inflateCustomView<android.view.View>(
                    context,
                    R.layout.view_dashboard_module_card_follow_up_checkbox_seperator,
                    followUpProgressCheckboxesContainer
                )
            }
        }
    }
}
