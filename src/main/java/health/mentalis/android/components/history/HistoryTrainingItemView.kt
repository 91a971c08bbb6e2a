/*
 * Shows one training in the history screen: its name, an optional active run, a nested list of
 * finished runs, a favorite toggle and a repeat or continue button. The view handles no clicks
 * itself; every click is passed to the HistoryActivity given to bind, along with the training and
 * run uuids. bind sets the visibility of each optional section on both branches, so a reused view
 * does not keep sections shown for an earlier item.
 */
package health.mentalis.android.components.history

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.history.HistoryTrainingItemData
import health.mentalis.shared.components.history.HistoryTrainingRunItemData
import kotlinx.android.synthetic.main.view_history_training_item.view.*

class HistoryTrainingItemView : FrameLayout, CustomView {
    private var historyActivity: HistoryActivity? = null
    // Assigned only inside bind, so reading it before the first bind throws because it is
    // lateinit.
    private lateinit var adapter: DefaultListAdapter<HistoryTrainingRunItemData>

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr) {
        // Inflates view_history_training_item into this view. The synthetic fields used in bind,
        // such as trainingText, resolve against that layout, so bind only works after this has
        // run.
        customViewUtil.initialize(
                this,
                R.layout.view_history_training_item,
                null,
                attrs,
                defStyleAttr,
                0
        )
    }

    // onFavoriteChanged lets the caller refresh after a favorite toggle. It is not called for
    // clicks on the run or repeat controls.
    fun bind(historyActivity: HistoryActivity,
             historyTrainingItemData: HistoryTrainingItemData,
             onFavoriteChanged: () -> Unit) {
        trainingText.text = historyTrainingItemData.trainingName
        this.historyActivity = historyActivity

        // Active run
        val activeRun = historyTrainingItemData.activeRun
        if (activeRun == null) {
            activeRunContainer.visibility = GONE
        } else {
            activeRunContainer.visibility = VISIBLE
            activeRunTextView.text = activeRun.date
            // The lambda captures the smart-cast local activeRun, so a click uses the run that was
            // present at bind time.
            activeRunContainer.setOnClickListener {
                historyActivity.onTrainingRunClicked(
                        historyTrainingItemData.trainingUuid,
                        activeRun.trainingRunClientUuid)
            }
        }

        // Finished runs collection
        adapter = DefaultListAdapter(
                historyTrainingItemData.resolvedRuns,
                { HistoryTrainingRunItemView(context) },
                null,
                buildAdapterCallback { view: HistoryTrainingRunItemView, _: Int, element: HistoryTrainingRunItemData ->
                    view.bind(
                            historyActivity,
                            historyTrainingItemData.trainingUuid,
                            element)
                }
        )
        // A new adapter is built on every bind and replaces the previous one, so the nested list
        // always shows this item's resolvedRuns.
        finishedRunsList.setAdapter(adapter)

        // Favorite buttons
        if (!historyTrainingItemData.allowFavorite) {
            addToFavoritesButton.visibility = GONE
            removeFromFavoritesButton.visibility = GONE
        } else {
            if (historyTrainingItemData.isFavorite) {
                addToFavoritesButton.visibility = GONE
                removeFromFavoritesButton.visibility = VISIBLE
                favoriteButtonsContainer.setOnClickListener {
                    historyActivity.onRemoveFromFavoritesClicked(historyTrainingItemData,
                        {
                            onFavoriteChanged()
                        })
                }
            } else {
                addToFavoritesButton.visibility = VISIBLE
                removeFromFavoritesButton.visibility = GONE
                favoriteButtonsContainer.setOnClickListener {
                    historyActivity.onAddToFavoritesClicked(historyTrainingItemData)
                    onFavoriteChanged()
                }
            }
        }

        // Repeat button
        if (historyTrainingItemData.allowRepeat) {
            repeatTrainingButton.visibility = VISIBLE
            // The same activeRun check sets the label: "continue" when a run is in progress,
            // "repeat" otherwise. Both labels trigger the same onRepeatTrainingClicked call.
            if (historyTrainingItemData.activeRun != null) {
                repeatTrainingButton.text = resources.getString(R.string.history_competence_training_item_continue)
            } else {
                repeatTrainingButton.text = resources.getString(R.string.history_competence_training_item_repeat)
            }
            repeatTrainingButton.setOnClickListener {
                historyActivity.onRepeatTrainingClicked(historyTrainingItemData.trainingUuid)
            }
        } else {
            repeatTrainingButton.visibility = GONE
        }
    }
}
