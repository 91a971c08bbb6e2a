/*
 * Base for views shown inside a configurable input card. Subclasses supply validity, read-only
 * handling and the state refresh, and the base follows every refresh with a revalidation of the
 * owning item view. Visibility and activity-result hooks do nothing unless overridden.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.views.CustomView

abstract class AbstractCardItemView : FrameLayout, CustomView {
    /**
     * Subclasses must assign this before updateState runs, or the lateinit read throws.
     */
    protected lateinit var contentBlockItemView: ConfigurableInputContentBlockItemView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, getLayoutResourceId(), null, attrs, defStyleAttr, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    fun updateState() {
        doUpdateState()
        contentBlockItemView.updateValidState()
    }

    protected abstract fun doUpdateState()

    /**
     * This runs from the base constructor before subclass properties are initialized, so overrides
     * should return a constant.
     */
    open fun getLayoutResourceId(): Int? {
        return null
    }

    abstract fun isValid(): Boolean

    abstract fun setReadOnlyMode(readOnlyMode: Boolean)

    open fun onShow() {
    }

    open fun onHide() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
