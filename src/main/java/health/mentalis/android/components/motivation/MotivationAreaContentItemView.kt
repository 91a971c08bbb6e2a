/*
 * Row view for the motivation list, showing an item's title, a repeat-training button and a pager
 * with one page per resolved training run. bind connects every click to the owning
 * MotivationAreaActivity, either through its handler or straight to its presenter.
 */
package health.mentalis.android.components.motivation

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.contentblock.ContentBlockOutputView
import health.mentalis.android.views.pager.DynamicHeightPagerAdapter
import health.mentalis.shared.components.motivation.MotivationAreaContentItemData
import kotlinx.android.synthetic.main.view_motivation_area_content_item.view.*

class MotivationAreaContentItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        // Inflates the item layout into this view
        customViewUtil.initialize(this, R.layout.view_motivation_area_content_item, null, attrs, defStyleAttr, 0)
    }

    // Runs each time the adapter binds a row, and it sets new listeners and a new pager adapter,
    // so a reused view keeps nothing from its previous item.
    fun bind(activity: MotivationAreaActivity, motivationAreaContentItemData: MotivationAreaContentItemData) {
        titleTextView.text = motivationAreaContentItemData.title

        repeatTrainingButton.setOnClickListener { activity.onRepeatTrainingButtonClicked(motivationAreaContentItemData.trainingUuid) }

        // getDimension returns the resource value in pixels as a float.
        pagerView.setPageHeight(resources.getDimension(R.dimen.motivation_area_list_pager_height))
        // Builds one page per resolved training run and ignores the page index.
        pagerView.setPagerAdapter(DynamicHeightPagerAdapter(motivationAreaContentItemData.resolvedTrainingRuns) { _, element ->
            return@DynamicHeightPagerAdapter ContentBlockOutputView(context).apply {
                // Each page renders the item's content block for that run's client UUID.
                initialize(activity, motivationAreaContentItemData.contentBlockUuid, element.clientUuid)

                // Reports the training UUID and this run's client UUID to the presenter directly,
                // bypassing the activity's handlers.
                setOnClickListener { activity.presenter.onTrainingClicked(motivationAreaContentItemData.trainingUuid, element.clientUuid) }
            }
        })
    }
}
