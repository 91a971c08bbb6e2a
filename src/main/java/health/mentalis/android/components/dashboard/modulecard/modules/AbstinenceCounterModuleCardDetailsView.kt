/*
 * Shows a "days abstinent" text inside a module card, and the whole details view hides itself when
 * no text is given.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet
import android.view.View

import health.mentalis.android.R
import kotlinx.android.synthetic.main.view_module_cards_detail_abstinence_counter.view.*

class AbstinenceCounterModuleCardDetailsView : ModuleCardDetailsView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflates the abstinence counter layout into this view.
        customViewUtil.initialize(this, R.layout.view_module_cards_detail_abstinence_counter, null, attrs, defStyleAttr, 0)
    }


    // Null hides this entire details view, not just the text. A later non-null value makes it
    // visible again. An empty string still counts as a value and keeps the view visible.
    fun setAbstinenceDescription(daysAbstinentDescription: String?) {
        daysAbstinentDescription?.let { actualDescription ->
            daysAbstinentDescriptionTextView.text = actualDescription
            visibility = View.VISIBLE
        } ?: run {
            visibility = View.GONE
        }

    }
}
