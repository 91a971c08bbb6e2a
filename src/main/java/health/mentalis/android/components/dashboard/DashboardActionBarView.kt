/*
 * Builds the dashboard's top bar from an inflated layout and lets callers reach its toolbar, title
 * and two buttons. Each method looks up its child by id on every call instead of keeping a field,
 * so the children must exist once the init block has run. The click setters take optional Kotlin
 * lambdas and wrap them in Android click listeners.
 */
package health.mentalis.android.components.dashboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.button.RoundImageButton

class DashboardActionBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_dashboard_action_bar, null, attrs, defStyleAttr, 0)
    }

    /**
     * Hands out the inflated Toolbar itself so callers can configure it beyond what the setters
     * here cover.
     */
    fun getToolbar(): Toolbar = findViewById<Toolbar>(R.id.toolbar)

    fun setTitle(text: String) {
        findViewById<TextView>(R.id.titleView).text = text
    }

    /**
     * A wrapper listener is always installed, so passing null leaves the title clickable but
     * nothing runs on tap; the emergency and profile setters below behave the same way.
     */
    fun setTitleOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<TextView>(R.id.titleView).setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setEmergencyAreaButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<RoundImageButton>(R.id.emergencyAreaButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

    fun setProfileButtonImageResourceId(@DrawableRes imageResourceId: Int) {
        findViewById<ImageView>(R.id.profileButton).setImageResource(imageResourceId)
    }

    fun setProfileButtonOnClickListener(onClickListener: (() -> Unit)?) {
        findViewById<ImageView>(R.id.profileButton).setOnClickListener {
            onClickListener?.invoke()
        }
    }

}
