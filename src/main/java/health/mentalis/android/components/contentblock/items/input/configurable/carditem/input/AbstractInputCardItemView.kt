/*
 * Common base for card items that take input. It adds no members and passes each of its three
 * constructors straight to the card item base.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.components.contentblock.items.input.configurable.carditem.AbstractCardItemView

abstract class AbstractInputCardItemView : AbstractCardItemView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)
}
