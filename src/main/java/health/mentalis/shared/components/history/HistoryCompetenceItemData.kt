/*
 * Groups one competence's UUID and name with its training history items.
 */
package health.mentalis.shared.components.history

data class HistoryCompetenceItemData(
    val competenceUuid: String,
    val competenceName: String,
    val trainings: List<HistoryTrainingItemData>
)
