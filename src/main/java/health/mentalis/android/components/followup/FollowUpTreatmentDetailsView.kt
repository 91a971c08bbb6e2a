/*
 * Base for the single details panel a step row can hold; refresh and setInputFieldsEnabled do
 * nothing by default, so subclasses override only what they need.
 */
package health.mentalis.android.components.followup

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.database.FollowUpTreatment

abstract class FollowUpTreatmentDetailsView(context: Context, attrs: AttributeSet?, defaultStyle: Int) : LinearLayout(context, attrs, defaultStyle), CustomView {
    constructor(context: Context) : this(context, attrs = null, defaultStyle = 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, defaultStyle = 0)

    /**
     * The activity calls this on every row's panel after each data refresh.
     */
    open fun refresh(followUpTreatment: FollowUpTreatment) {
    }

    open fun setInputFieldsEnabled(enabled: Boolean) {
    }
}
