/*
 * Receives the finish page's display data in one initialize call.
 */
package health.mentalis.shared.components.training.pages

interface FinishTrainingPageManagerCallback {
    fun initialize(competenceName: String, celebrationImageKey: String?, isFavorite: Boolean?, showDeepenCompetence: Boolean)
}
