/*
 * Contract that the training presenter drives: it renders the chosen page manager with an
 * animation and sets the progress percentage, the title and the read-only banner.
 */
package health.mentalis.shared.components.training

import health.mentalis.shared.components.Screen
import health.mentalis.shared.components.training.pages.PageManager

interface TrainingScreen : Screen {
	fun showPage(pageManager: PageManager, animation: TrainingPresenter.ShowPageAnimation)
	fun setProgress(percentage: Double)
	fun setTitle(title: String)
	fun setBanner(visible: Boolean, text: String, isTrainingRepeatable: Boolean)
}
