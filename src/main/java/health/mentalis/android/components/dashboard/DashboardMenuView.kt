/*
 * Hosts the dashboard menu layout and lets a caller attach a handler to each of its four entries:
 * history, settings, imprint and data privacy. Each setter finds a DashboardMenuButtonView by id
 * and calls its overridden setOnClickListener, so the handler fires on taps on that entry's inner
 * container. initialize also puts a no-op listener on the menu's own container.
 */
package health.mentalis.android.components.dashboard

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class DashboardMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_dashboard_menu, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // Empty listener consumes clicks on the menu container
        findViewById<LinearLayout>(R.id.containerView).setOnClickListener {}
    }

    /**
     * Passing null still installs the wrapper, so the entry stays tappable but does nothing; the
     * three setters below follow the same pattern.
     */
    fun setHistoryButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<DashboardMenuButtonView>(R.id.historyButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setSettingsButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<DashboardMenuButtonView>(R.id.settingsButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setImprintButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<DashboardMenuButtonView>(R.id.imprintButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setDataPrivacyButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<DashboardMenuButtonView>(R.id.dataPrivacyButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

}
