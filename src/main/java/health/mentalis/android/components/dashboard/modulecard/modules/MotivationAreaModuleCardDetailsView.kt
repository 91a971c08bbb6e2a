/*
 * Shows motivation area details as pages. A PagerView gets a DynamicHeightPagerAdapter whose pages
 * are ContentBlockOutputViews, one per data item, and every page forwards clicks to one callback
 * from the caller.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet
import health.mentalis.android.R
import health.mentalis.android.components.dashboard.DashboardActivity
import health.mentalis.android.views.contentblock.ContentBlockOutputView
import health.mentalis.android.views.pager.DynamicHeightPagerAdapter
import health.mentalis.android.views.pager.PagerView
import health.mentalis.shared.components.dashboard.MotivationAreaModuleCardDetailsItemData

class MotivationAreaModuleCardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ModuleCardDetailsView(context, attrs, defStyleAttr) {

    init {
        // Inflates the motivation area layout with no styleable, so no XML attributes are read;
        // the pagerView looked up below must come from this layout.
        customViewUtil.initialize(this, R.layout.view_module_cards_detail_motivation_area, null, attrs, defStyleAttr, 0)
    }

    fun refreshMotivationAreaContents(activity: DashboardActivity, motivationAreaModuleCardDetailsContents: List<MotivationAreaModuleCardDetailsItemData>, onClickListener: () -> Unit) {
        // Each call installs a fresh adapter over the given list instead of updating the previous
        // one.
        findViewById<PagerView>(R.id.pagerView).setPagerAdapter(DynamicHeightPagerAdapter(motivationAreaModuleCardDetailsContents, { position, element ->
            ContentBlockOutputView(context).apply {
                // The content block is chosen by the item's block UUID and its training run's
                // client UUID.
                initialize(activity, element.contentBlockUuid, element.trainingRun.clientUuid)
                setOnClickListener {
                    onClickListener()
                }
            }
        }))
    }
}
