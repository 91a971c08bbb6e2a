/*
 * Implemented by the task page view. TaskPageManager calls initialize once with the page content,
 * then the other methods to forward show and hide, refresh block state and adjust the previous and
 * next buttons.
 */
package health.mentalis.shared.components.training.pages

import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock

interface TaskPageManagerCallback {
    fun initialize(presenter: TrainingPresenter, headerImageKey: String?, title: String, contentBlocks: List<ContentBlock>, isReadOnlyMode: Boolean)
    fun onShow()
    fun onHide()
    fun updateContentBlocksState()
    fun setPreviousTaskButtonToVideo(title: String)
    fun setPreviousTaskButtonVisible(visible: Boolean)
    fun setNextTaskButtonEnabled(enabled: Boolean)
}
