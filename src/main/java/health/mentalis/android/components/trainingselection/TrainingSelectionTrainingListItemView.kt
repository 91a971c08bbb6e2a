/*
 * One row of a training list: it shows a training's name and its description with placeholders
 * substituted, and sends taps on the row to the selection presenter.
 */
package health.mentalis.android.components.trainingselection

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator
import health.mentalis.shared.util.text.StringSubstitutor

open class TrainingSelectionTrainingListItemView(context: Context) : FrameLayout(context), ServiceLocatorAware {

    private val stringSubstitutor: StringSubstitutor by getServiceLocator().get(StringSubstitutor::class)

    /**
     * The fragment must already have been set up, since the click handler reads its
     * trainingSelectionActivity.
     */
    fun bind(fragment: TrainingSelectionFragment, training: Training) {
        // Binding again replaces the listener, so a reused row always reports the training it last
        // showed.
        findViewById<LinearLayout>(R.id.linearLayout).setOnClickListener {
            fragment.trainingSelectionActivity.presenter.onTrainingClicked(training)
        }

        findViewById<TextView>(R.id.nameTextView).text = training.name
        // Only the description goes through the substitutor; the name is shown unchanged.
        findViewById<TextView>(R.id.descriptionTextView).text = stringSubstitutor.substitute(training.description)
    }
}
