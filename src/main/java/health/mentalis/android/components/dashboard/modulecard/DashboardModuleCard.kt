/*
 * Binds one dashboard module's data to a card and hosts an optional details view inside it. bind
 * first hides both counters, then sets the image from the card's image key and the title. Unless
 * the card is the follow-up treatment card, bind routes a click on the whole card to the activity.
 * Last, it swaps the given details view into the container. The details view is kept in a field so
 * getDetailsView can return it as the subtype the caller expects. The counters can be set again
 * after bind.
 */
package health.mentalis.android.components.dashboard.modulecard

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.components.dashboard.DashboardActivity
import health.mentalis.android.components.dashboard.modulecard.modules.ModuleCardDetailsView
import health.mentalis.android.views.CustomView
import health.mentalis.shared.components.dashboard.DashboardModuleCardInfo
import health.mentalis.shared.media.image.ImageResolver
import kotlinx.android.synthetic.main.view_dashboard_module_card.view.*

class DashboardModuleCard : FrameLayout, CustomView {

    // Obtained from the service locator through property delegation and used only to turn an image
    // key into a drawable resource id.
    private val imageResolver: ImageResolver by serviceLocator.get(ImageResolver::class)

    // Assigned only when a non-null details view is added, so a null argument to bind leaves the
    // earlier value here.
    var moduleCardDetailsView: ModuleCardDetailsView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates the card layout into this view using the passed attributes and default style.
        customViewUtil.initialize(this, R.layout.view_dashboard_module_card, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // With clipping off, child views may draw outside this frame's bounds and padding.
        clipChildren = false
        clipToPadding = false
    }

    fun bind(activity: DashboardActivity, dashboardModuleCardInfo: DashboardModuleCardInfo, moduleCardDetailsView: ModuleCardDetailsView?) {
        // Both counters are hidden before each bind, so a reused card never shows counts from its
        // previous module.
        setCardBadgeCounter(null)
        setCardIconCounter(null)
        // The !! makes bind throw when the image key has no mapped image.
        val image = imageResolver.getImage(dashboardModuleCardInfo.imageKey)!!
        imageView.setImageResource(image)
        setTitle(dashboardModuleCardInfo.name)

        // The follow-up treatment card handles clicks on its pages instead of the whole card
        if (dashboardModuleCardInfo.imageKey != "DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT") {
            // The same clipping relaxation is applied to the inner layout, but only on cards that
            // receive the whole-card click.
            linearLayout.clipToPadding = false
            linearLayout.clipChildren = false
            linearLayout.setOnClickListener {
                activity.onDashboardModuleCardClicked(dashboardModuleCardInfo)
            }
        }
        addDetailsView(moduleCardDetailsView)
    }


    fun setTitle(title: String?) {
        textView.text = title
    }

    // A null or non-positive count hides the badge, and values above 99 are capped, so 150 shows
    // "99", 7 shows "7" and 0 hides it.
    fun setCardBadgeCounter(count: Int?) {
        count?.let { countValue ->
            iconCounterTextView.visibility = if (countValue > 0) View.VISIBLE else View.GONE
            val actualCount = if (countValue <= 99) countValue else 99
            iconCounterTextView.text = actualCount.toString()
        } ?: run {
            iconCounterTextView.visibility = View.GONE
        }
    }

    // Unlike the badge, any non-null count is shown as is, including zero or negatives, with no
    // cap.
    fun setCardIconCounter(count: Int?) {
        count?.let { countValue ->
            textAboveImageView.visibility = View.VISIBLE
            textAboveImageView.text = countValue.toString()
        } ?: run {
            textAboveImageView.visibility = View.GONE
        }
    }

    // This replaces any click listener that bind set on the same layout.
    fun setCardOnClickListener(listener: OnClickListener) {
        linearLayout.setOnClickListener(listener)
    }

    private fun addDetailsView(moduleCardDetailsView: ModuleCardDetailsView?) {
        // The container is emptied first so that rebinding a card does not stack details views.
        detailsViewContainer.removeAllViews()

        moduleCardDetailsView?.let { detailsView ->
            detailsViewContainer.addView(detailsView)
            this.moduleCardDetailsView = moduleCardDetailsView
        }
    }

    // The cast to T is unchecked at runtime, so the caller must request the same subtype that was
    // passed to bind.
    fun <T : ModuleCardDetailsView> getDetailsView(): T {
        return (moduleCardDetailsView as T)
    }
}
