/*
 * Displays imprint text: the activity passes itself as the ImprintScreen to a new
 * ImprintPresenter, which can then hand it text through setImprintText.
 */
package health.mentalis.android.components.imprint

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.text.MarkdownTextView
import health.mentalis.shared.components.imprint.ImprintPresenter
import health.mentalis.shared.components.imprint.ImprintScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class ImprintActivity : AbstractPresenterActivity<ImprintScreen, ImprintPresenter>(), ImprintScreen {

    override fun createPresenter(): ImprintPresenter {
        return ImprintPresenter(getServiceLocator(), this)
    }

    override fun setImprintText(text: String) {
        // The view is looked up on each call, so the layout must contain a MarkdownTextView with
        // this id.
        findViewById<MarkdownTextView>(R.id.textView).text = text
    }
}
