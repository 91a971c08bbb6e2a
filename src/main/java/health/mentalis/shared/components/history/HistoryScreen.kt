/*
 * Lets the history presenter fill the list, switch between the list and the empty hint, and scroll
 * to the top or to one training.
 */
package health.mentalis.shared.components.history

import health.mentalis.shared.components.Screen

interface HistoryScreen : Screen {

    fun refreshHistory(competenceData: List<HistoryCompetenceItemData>)

    fun scrollToTop()

    fun scrollToTraining(
        competenceIndex: Int,
        trainingIndex: Int,
        selectedElement: HistoryCompetenceItemData
    )

    fun showHistory(show: Boolean)

    fun showHistoryEmptyHint(show: Boolean)

    fun initialize()

}
