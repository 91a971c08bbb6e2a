/*
 * Base FrameLayout for the body of a configurable input content block. Subclasses supply validity
 * checks, read-only handling and state saving. updateState runs the subclass's doUpdateState and
 * then asks the owning item view to refresh its valid state.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.CustomView

abstract class AbstractConfigurableInputContentBlockContentView : FrameLayout, CustomView {
    protected lateinit var contentBlockItemView: ConfigurableInputContentBlockItemView

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, getLayoutResourceId(), null, attrs, defStyleAttr, 0)
    }

    open fun getLayoutResourceId(): Int? = null

    open fun onShow() {}

    open fun onHide() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    abstract fun isValid(): Boolean

    abstract fun setReadOnlyMode(readOnlyMode: Boolean)

    protected abstract fun doUpdateState()

    /**
     * Subclasses must assign the lateinit contentBlockItemView, as their initialize methods do,
     * before any call here. The subclass state is written first so that the valid-state refresh
     * sees it.
     */
    fun updateState() {
        doUpdateState()
        contentBlockItemView.updateValidState()
    }
}
