/*
 * Displays the instructions for use: the activity hands itself as the screen to an
 * InstructionsForUsePresenter and writes the text it receives into a Markdown view, with an up
 * arrow shown in the action bar.
 */
package health.mentalis.android.components.instructions

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.text.MarkdownTextView
import health.mentalis.shared.components.instructions.InstructionsForUsePresenter
import health.mentalis.shared.components.instructions.InstructionsForUseScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class InstructionsForUseActivity : AbstractPresenterActivity<InstructionsForUseScreen, InstructionsForUsePresenter>(),
    InstructionsForUseScreen {

    override fun createPresenter(): InstructionsForUsePresenter {
        return InstructionsForUsePresenter(getServiceLocator(), this)
    }

    override fun create() {
        super.create()
        // The !! throws if the activity has no support action bar, so this screen needs a theme
        // that provides one.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun setInstructionsText(text: String) {
        findViewById<MarkdownTextView>(R.id.textView).text = text
    }
}
