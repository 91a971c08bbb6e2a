/*
 * View contract the presenter calls to redraw loaded competences.
 */
package health.mentalis.shared.components.trainingselection

import health.mentalis.shared.components.Screen

interface TrainingSelectionScreen : Screen {
    fun refreshCompetences()
}
