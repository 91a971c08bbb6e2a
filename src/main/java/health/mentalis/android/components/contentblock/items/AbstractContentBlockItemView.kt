/*
 * Base view for one content block on a training task page. `bind` stores the presenter, activity,
 * fragment, managers and block. It then hands the block to the subclass's `onBind` and reports the
 * block's validity. Subclasses fill their own layout in `onBind` and may override the show, hide,
 * read-only, state, activity-result and validity hooks. `updateValidState` pushes `isValid()` to
 * the `TaskPageManager` under the block's uuid. All fields are `lateinit`, so `bind` must run
 * before anything reads them.
 */
package health.mentalis.android.components.contentblock.items

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.components.training.TrainingActivity
import health.mentalis.android.components.training.pages.TaskPageFragment
import health.mentalis.android.views.CustomView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock

abstract class AbstractContentBlockItemView<ContentBlockType : ContentBlock> : FrameLayout, CustomView {

    lateinit var activity: TrainingActivity
        protected set

    lateinit var presenter: TrainingPresenter
        protected set

    lateinit var taskPageFragment: TaskPageFragment
        protected set

    lateinit var taskStateManager: TaskStateManager
        protected set

    protected lateinit var contentBlock: ContentBlockType

    protected lateinit var taskPageManager: TaskPageManager

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    fun bind(
        presenter: TrainingPresenter,
        taskPageFragment: TaskPageFragment,
        taskPageManager: TaskPageManager,
        taskStateManager: TaskStateManager,
        contentBlock: ContentBlockType
    ) {
        // Lets child views draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        this.presenter = presenter
        // Throws `ClassCastException` if the presenter's screen is not a `TrainingActivity`.
        this.activity = presenter.screen as TrainingActivity
        this.taskPageFragment = taskPageFragment
        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager
        this.contentBlock = contentBlock

        // `onBind` runs before `updateValidState`, so `isValid` already sees the state the
        // subclass has set up.
        onBind(contentBlock)
        updateValidState()
    }

    open fun onShow() {
        // can be overwritten
    }

    open fun onHide() {
        // can be overwritten
    }

    open fun setReadOnlyMode(readOnlyMode: Boolean) {
        // can be overwritten
    }

    open fun updateState() {
        // can be overwritten
    }

    protected abstract fun onBind(contentBlock: ContentBlockType)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // can be overwritten
    }

    /**
     * By default a block never blocks the page; subclasses with required input override this.
     */
    open fun isValid(): Boolean {
        return true
    }

    /**
     * Reads `contentBlock` and `taskPageManager`, so calling this before `bind` throws
     * `UninitializedPropertyAccessException`.
     */
    fun updateValidState() {
        taskPageManager.setContentBlockValid(contentBlock.uuid, isValid())
    }

}
