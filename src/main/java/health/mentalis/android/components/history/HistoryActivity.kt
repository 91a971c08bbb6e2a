/*
 * Shows a list of competences, each of which can expand to show its trainings, and passes user
 * actions to a HistoryPresenter built from the service locator. The presenter drives the screen
 * through the HistoryScreen callbacks: refreshHistory gives new data to the adapter, the show
 * methods switch between the list and the empty hint, and the scroll methods move the list. One
 * open competence is tracked at a time. selectedElement holds its data and selectedView holds the
 * recycled row bound to it, and the bind callbacks keep the two in step.
 */
package health.mentalis.android.components.history

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultRecyclerAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.history.HistoryCompetenceItemData
import health.mentalis.shared.components.history.HistoryPresenter
import health.mentalis.shared.components.history.HistoryScreen
import health.mentalis.shared.components.history.HistoryTrainingItemData
import health.mentalis.shared.util.servicelocator.getServiceLocator
import kotlinx.android.synthetic.main.view_history_competence_item.view.*

open class HistoryActivity : AbstractPresenterActivity<HistoryScreen, HistoryPresenter>(), HistoryScreen {

    private lateinit var competenceAdapter: DefaultRecyclerAdapter<HistoryCompetenceItemData>
    // Data of the expanded competence. It survives rebinding and is matched again by
    // competenceUuid when new data arrives.
    var selectedElement: HistoryCompetenceItemData? = null
    // The row currently bound to selectedElement, or null while that element has no bound row.
    var selectedView: HistoryCompetenceItemView? = null

    private val competenceList: RecyclerView
        get() = findViewById(R.id.competenceList)

    private val historyEmptyDescription: TextView
        get() = findViewById(R.id.historyEmptyDescription)

    private val historyEmptyBackground: ImageView
        get() = findViewById(R.id.historyEmptyBackground)

    override fun createPresenter(): HistoryPresenter = HistoryPresenter(getServiceLocator(), this)

    override fun initialize() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        competenceAdapter = DefaultRecyclerAdapter(
            createView = {
                HistoryCompetenceItemView(this)
            },
            onBindView =
            buildAdapterCallback { view: HistoryCompetenceItemView, element ->
                if (selectedView == view) {
                    // A recycled row that was showing the open competence is being rebound, so it
                    // is closed without animation and forgotten. The check below marks it again if
                    // it receives the same element.
                    selectedView?.historyCompetenceItemContentContainer?.collapseImmediately()
                    selectedView = null
                }
                if (selectedElement == element) {
                    selectedView = view
                }
                // The third argument makes the row open at once when it shows the open element.
                // The first callback clears the selection only if this row's element was the
                // selected one.
                view.bind(this, element, selectedElement == element, {
                    if (selectedElement == element) {
                        selectedElement = null
                        selectedView = null
                    }
                }, {
                    // Opening a different row animates the previous one closed, so only the newest
                    // one stays tracked as open.
                    if (selectedView != view) {
                        selectedView?.historyCompetenceItemContentContainer?.collapse()
                        selectedElement = element
                        selectedView = view
                    }
                    // The position is read now, and the scroll to it runs later from the view's
                    // message queue.
                    val position = competenceList.getChildLayoutPosition(view)
                    competenceList.post {
                        scrollToCompetence(position)
                    }
                })
            }
        )
        competenceList.adapter = competenceAdapter
        competenceList.layoutManager = LinearLayoutManager(this)
        competenceList.setHasFixedSize(true)
    }

    override fun showHistoryEmptyHint(show: Boolean) {
        historyEmptyDescription.visibility = if (show) View.VISIBLE else View.GONE
        historyEmptyBackground.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showHistory(show: Boolean) {
        competenceList.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun refreshHistory(competenceData: List<HistoryCompetenceItemData>) {
        // The adapter rebinds every row, so the old view reference is dropped. The selection is
        // kept only if the same competenceUuid is still present; a uuid missing from the new list
        // leaves it null.
        selectedView = null
        selectedElement =
            competenceData.firstOrNull { it.competenceUuid == selectedElement?.competenceUuid }
        competenceAdapter.updateElements(competenceData)
    }

    override fun scrollToTraining(
        competenceIndex: Int,
        trainingIndex: Int,
        selectedElement: HistoryCompetenceItemData
    ) {
        // The competence is scrolled into view and selected first, so that binding opens its row
        // and sets selectedView before the posted block reads it.
        scrollToCompetence(competenceIndex)
        this.selectedElement = selectedElement
        competenceList.post {
            val competenceView = selectedView!!
            // Offset of the training row inside the expanded competence item
            val y = competenceView.trainingList.getChildAt(trainingIndex).top +
                    resources.getDimensionPixelSize(R.dimen.history_competence_content_trainings_margin_top) +
                    resources.getDimensionPixelSize(R.dimen.history_competence_separator_height) +
                    competenceView.historyCompetenceItemTitleContainer.height
            // The scroll is relative, measured from the top of the competence row. For example, a
            // training top of 120 plus a margin of 16, a separator of 1 and a title of 48 scrolls
            // by 185 pixels.
            competenceList.smoothScrollBy(0, y)
        }
    }

    fun scrollToCompetence(competenceIndex: Int) {
        // Jumps without animation, and does nothing while no layout manager is set.
        competenceList.layoutManager?.scrollToPosition(competenceIndex)
    }

    override fun scrollToTop() {
        competenceList.layoutManager?.scrollToPosition(0)
    }

    // Training item views call these methods, and each one forwards its arguments to the presenter
    // unchanged.
    fun onRepeatTrainingClicked(trainingUuid: String) = presenter.onRepeatTrainingClicked(trainingUuid)

    fun onTrainingRunClicked(trainingUuid: String, trainingRunClientUuid: String) =
        presenter.onTrainingRunClicked(trainingUuid, trainingRunClientUuid)

    fun onAddToFavoritesClicked(historyTrainingItemData: HistoryTrainingItemData) =
        presenter.onAddToFavoritesClicked(historyTrainingItemData)

    fun onRemoveFromFavoritesClicked(historyTrainingItemData: HistoryTrainingItemData, callback: () -> Unit) =
        presenter.onRemoveFromFavoritesClicked(historyTrainingItemData, callback)
}
