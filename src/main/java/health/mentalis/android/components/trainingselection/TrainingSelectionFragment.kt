/*
 * One pager page listing the trainings of a single competence, with a competence header above the
 * list. setup must be called first, because initialize reads the activity, competence and
 * trainings that setup stores.
 */
package health.mentalis.android.components.trainingselection

import android.widget.ListView

import health.mentalis.android.R
import health.mentalis.android.ui.AbstractFragment
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.model.database.appcontent.Training

open class TrainingSelectionFragment : AbstractFragment() {

    lateinit var trainingSelectionActivity: TrainingSelectionActivity
    lateinit var competence: Competence
    lateinit var trainings: List<Training>

    private lateinit var adapter: DefaultListAdapter<Training>

    fun setup(trainingSelectionActivity: TrainingSelectionActivity, competence: Competence, trainings: List<Training>) {
        this.trainingSelectionActivity = trainingSelectionActivity
        this.competence = competence
        this.trainings = trainings
        // Runs only after all three fields are set, so anything it triggers can read them.
        onSetup()
    }

    override fun initialize() {
        // Each row gets a list item view bound to one training and to this fragment, which reaches
        // the presenter through the stored activity.
        adapter = DefaultListAdapter(
            elements = trainings,
            createView = { TrainingSelectionTrainingListItemView_.build(context) },
            onBindView = buildAdapterCallback { view: TrainingSelectionTrainingListItemView, _: Int, element: Training ->
                view.bind(this, element)
            })

        // setup header
        val competenceHeaderView = TrainingSelectionCompetenceHeader_.build(context)
        competenceHeaderView.initialize(competence)
        // The header is added before the adapter is set, which ListView required on older platform
        // versions. As a result, ListView positions are one higher than the indices in trainings.
        requireView().findViewById<ListView>(R.id.trainingListView).addHeaderView(competenceHeaderView)

        requireView().findViewById<ListView>(R.id.trainingListView).adapter = adapter
    }
}
