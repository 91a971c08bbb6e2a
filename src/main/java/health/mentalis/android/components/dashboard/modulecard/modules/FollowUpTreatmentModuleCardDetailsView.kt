/*
 * Shows a card's follow-up treatments as a pager with one page per treatment and hides itself when
 * the list is empty. The adapter builds each page on demand and reports a tap on a page through
 * the uuid of that page's treatment. The pager can be restored to a previously selected index.
 * getCurrentFollowUpUuid maps the pager's current position back through a list, so callers must
 * pass the same list they gave to refreshFollowUpTreatments.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet
import android.view.View

import health.mentalis.android.R
import health.mentalis.android.views.pager.DynamicHeightPagerAdapter
import health.mentalis.android.views.pager.PagerView
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import kotlinx.android.synthetic.main.view_module_cards_detail_follow_up_treatment.view.*

class FollowUpTreatmentModuleCardDetailsView : ModuleCardDetailsView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates the follow-up treatment details layout into this view.
        customViewUtil.initialize(this, R.layout.view_module_cards_detail_follow_up_treatment, null, attrs, defStyleAttr, 0)
    }

    fun refreshFollowUpTreatments(
        followUpTreatments: List<FollowUpTreatment>,
        lastSelectedFollowUpTreatmentIndex: Int,
        followUpTreatmentStepStepCheckedCallback: (String, FollowUpTreatmentStep.Type) -> Boolean,
        followUpTreatmentClickListener: (String) -> Unit
    ) {
        if (followUpTreatments.isNotEmpty()) {
            visibility = View.VISIBLE

            // The adapter calls this factory for each page position, and every call builds a fresh
            // page view from the treatment at that index.
            val adapter = DynamicHeightPagerAdapter<FollowUpTreatment>(followUpTreatments) { position, _ ->
                tag = position
                val view = FollowUpTreatmentModuleCardDetailsPageView(context)
                view.initialize(followUpTreatments[position], followUpTreatmentStepStepCheckedCallback)
                // The click handler captures the position, so tapping page 2 reports the uuid of
                // followUpTreatments[2].
                view.setOnClickListener {
                    followUpTreatmentClickListener.invoke(
                        followUpTreatments[position].uuid
                    )
                }
                return@DynamicHeightPagerAdapter view
            }
            pager.setPagerAdapter(adapter)
            // Every page gets the same fixed height, read from a dimension resource in pixels.
            pager.setPageHeight(resources.getDimension(R.dimen.dashboard_module_card_follow_up_treatment_progress_view_pager_height))

            // A negative index means no earlier selection, so the pager keeps its default item.
            if (lastSelectedFollowUpTreatmentIndex > -1) {
                pager.setCurrentItem(lastSelectedFollowUpTreatmentIndex, false)
            }
        } else {
            visibility = View.GONE
        }
    }

    // Indexes the passed list by the pager's current item, so an empty or shorter list than the
    // one shown throws IndexOutOfBoundsException.
    fun getCurrentFollowUpUuid(followUpTreatments: List<FollowUpTreatment>): String = followUpTreatments[pager.getCurrentItem()].uuid
}
