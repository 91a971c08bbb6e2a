/*
 * Draws one numbered row of the step list: a label, a checkbox, connector lines above and below,
 * and a slot that can hold one details panel. bind fills the row from the presenter each time the
 * adapter binds it. setDetailsView and the detailsView getter put the panel in and read it back.
 */
package health.mentalis.android.components.followup

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.extensions.children
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import kotlinx.android.synthetic.main.view_follow_up_treatment_step.view.*

class FollowUpTreatmentStepItemView(context: Context, attrs: AttributeSet?, defaultStyle: Int) :
    FrameLayout(context, attrs, defaultStyle), CustomView {
    constructor(context: Context) : this(context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defaultStyle = 0)

    init {
        customViewUtil.initialize(customView = this,
            layoutResId = R.layout.view_follow_up_treatment_step,
            attributeStyle = null,
            attrs,
            defaultStyle,
            defStyleRes = 0
        )
    }

    fun bind(activity: FollowUpTreatmentActivity, position: Int, listSize: Int, stepType: FollowUpTreatmentStep.Type) {
        // position + 1 makes the numbering start at 1 for the first row.
        nameTextView.text = context.getString(R.string.follow_up_treatment_step_text, position + 1, activity.presenter.getFollowUpTreatmentStepName(stepType))

        // Clearing the listener first stops the isChecked assignment below from reporting a change
        // to the presenter when a reused row is bound again.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = activity.presenter.isFollowUpTreatmentStepChecked(stepType)
        setCheckBoxEnabled(activity, stepType, enabled = activity.presenter.isFollowUpTreatmentStepEnabled(stepType))

        verticalLineTop.visibility = VISIBLE
        verticalLineBottom.visibility = VISIBLE
        // With three rows, row 0 hides its top line, row 1 shows both lines, and row 2 makes its
        // bottom line INVISIBLE, which keeps its space; a single row only loses its top line.
        if (position == 0)
            verticalLineTop.visibility = GONE
        else if (position == listSize - 1)
            verticalLineBottom.visibility = INVISIBLE
    }

    fun setDetailsView(followUpTreatmentDetailsView: FollowUpTreatmentDetailsView) {
        // Removing all children first keeps at most one panel in the slot, which the getter below
        // relies on.
        findViewById<FrameLayout>(R.id.detailsView).removeAllViews()
        findViewById<FrameLayout>(R.id.detailsView).addView(followUpTreatmentDetailsView)
    }

    // Null when no panel has been set.
    val detailsView: FollowUpTreatmentDetailsView?
        get() = findViewById<FrameLayout>(R.id.detailsView).children
            .firstOrNull() as FollowUpTreatmentDetailsView?

    @SuppressLint("ClickableViewAccessibility")
    private fun setCheckBoxEnabled(activity: FollowUpTreatmentActivity, stepType: FollowUpTreatmentStep.Type, enabled: Boolean) {
        // Only an enabled checkbox gets a listener that forwards changes to the presenter; the
        // disabled branch sets a touch listener that returns false, so it does not consume
        // touches.
        checkBox.isEnabled = enabled
        checkBox.isClickable = enabled

        if (enabled)
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                activity.presenter.onStepCheckedChanged(stepType, checked = isChecked)
            }
        else
            checkBox.setOnTouchListener { _, _ -> false }
    }
}
