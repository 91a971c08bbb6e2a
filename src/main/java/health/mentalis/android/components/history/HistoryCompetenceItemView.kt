/*
 * A list row that shows one competence name above a collapsible section listing its trainings.
 * bind must run before refreshTrainings, because bind sets the lateinit data and adapter. Each
 * bind replaces the training adapter, the title click listener and the state listener. Tapping the
 * title toggles the expandable section and reports the new state through onExpanded or
 * onCollapsed, and the expander icon follows each state change.
 */
package health.mentalis.android.components.history

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.expandable.ExpandableView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.history.HistoryCompetenceItemData
import health.mentalis.shared.components.history.HistoryTrainingItemData
import kotlinx.android.synthetic.main.view_history_competence_item.view.*

class HistoryCompetenceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), CustomView {

    private lateinit var historyCompetenceItemData: HistoryCompetenceItemData
    private lateinit var trainingAdapter: DefaultListAdapter<HistoryTrainingItemData>

    init {
        customViewUtil.initialize(this, R.layout.view_history_competence_item, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // Vertical orientation stacks the title container above the content container.
        orientation = VERTICAL
    }

    fun refreshTrainings() {
        // Reads the trainings again from the bound data, so a training row's callback can
        // redisplay the list after changing it.
        trainingAdapter.updateElements(historyCompetenceItemData.trainings)
    }

    fun bind(
        activity: HistoryActivity,
        historyCompetenceItemData: HistoryCompetenceItemData,
        isSelected: Boolean,
        onCollapsed: () -> Unit,
        onExpanded: () -> Unit
    ) {
        this.historyCompetenceItemData = historyCompetenceItemData
        competenceNameTextView.text = this.historyCompetenceItemData.competenceName
        // A new adapter is built on every bind, because recycled rows get different data. Each
        // training row's callback refreshes this whole row's list.
        trainingAdapter =
            DefaultListAdapter(this.historyCompetenceItemData.trainings, { HistoryTrainingItemView(context) }, onBindView = buildAdapterCallback { view: HistoryTrainingItemView, _: Int, element ->
                view.bind(activity, element) {
                    refreshTrainings()
                }

            })
        trainingList.setAdapter(trainingAdapter)
        historyCompetenceItemTitleContainer.setOnClickListener {
            historyCompetenceItemContentContainer.toggleExpandedState()
            // The state is read after toggling, so the reported callback matches the state the
            // container has just taken.
            when (historyCompetenceItemContentContainer.state) {
                ExpandableView.State.Expanded -> onExpanded()
                ExpandableView.State.Collapsed -> onCollapsed()
                else -> {}
            }
        }
        historyCompetenceItemContentContainer.onStateChangedListener = { updateExpanderIcon() }
        // The state is set without animation, so a recycled row shows its selection at once
        // instead of animating away from its previous element's state.
        if (isSelected) {
            historyCompetenceItemContentContainer.expandImmediately()
        } else {
            historyCompetenceItemContentContainer.collapseImmediately()
        }
        // Set directly here as well, so the icon matches the state chosen above even if that
        // change notified no listener.
        updateExpanderIcon()
    }

    private fun updateExpanderIcon() {
        expanderIcon.setImageResource(
            when (historyCompetenceItemContentContainer.state) {
                ExpandableView.State.Collapsed -> R.drawable.icon_collapsed
                ExpandableView.State.Expanded -> R.drawable.icon_expanded
            }
        )
    }
}
