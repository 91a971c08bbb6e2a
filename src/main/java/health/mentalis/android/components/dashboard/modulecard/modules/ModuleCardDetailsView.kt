/*
 * Abstract FrameLayout base, also a CustomView, that module card detail views extend; it declares
 * no members of its own.
 */
package health.mentalis.android.components.dashboard.modulecard.modules

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import health.mentalis.android.views.CustomView

abstract class ModuleCardDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView
