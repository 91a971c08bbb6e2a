/*
 * Header row for a competence's training list, filled with the competence's name and description;
 * its layout must already contain both text views.
 */
package health.mentalis.android.components.trainingselection

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.Competence

open class TrainingSelectionCompetenceHeader(context: Context) : FrameLayout(context) {

    fun initialize(competence: Competence) {
        findViewById<TextView>(R.id.competenceName).text = competence.name
        findViewById<TextView>(R.id.competenceDescription).text = competence.description
    }
}
