/*
 * Draws one finished training run as a vertical row showing its date. Tapping the row sends the
 * parent training uuid and the run's client uuid to HistoryActivity.onTrainingRunClicked. The row
 * is created and bound by the adapter callback in HistoryTrainingItemView.
 */
package health.mentalis.android.components.history

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.components.history.HistoryTrainingRunItemData
import kotlinx.android.synthetic.main.view_history_training_run_item.view.*

class HistoryTrainingRunItemView : LinearLayout, CustomView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(
                this,
                R.layout.view_history_training_run_item,
                null,
                attrs,
                defStyleAttr,
                0
        )
    }

    // Ignores typedArray and always sets vertical stacking, whatever attributes the layout
    // supplies.
    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL
    }

    fun bind(historyActivity: HistoryActivity,
             trainingUuid: String,
             historyTrainingRunItemData: HistoryTrainingRunItemData) {
        trainingRunText.text = historyTrainingRunItemData.date
        // The whole row is the click target. Each bind replaces the listener, so a recycled row
        // opens the run it was last bound to.
        setOnClickListener {
            historyActivity.onTrainingRunClicked(
                    trainingUuid,
                    historyTrainingRunItemData.trainingRunClientUuid)
        }
    }
}
