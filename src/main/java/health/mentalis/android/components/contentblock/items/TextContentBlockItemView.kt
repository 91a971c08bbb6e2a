/*
 * Displays a text content block, passing its text through the `StringSubstitutor` before putting
 * it in `textView`.
 */
package health.mentalis.android.components.contentblock.items

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.shared.model.database.appcontent.contentblock.TextContentBlock
import health.mentalis.shared.util.text.StringSubstitutor

import kotlinx.android.synthetic.main.view_content_block_text_list_item.view.*

class TextContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<TextContentBlock>(context, attrs, defStyle) {

    private val stringSubstitutor: StringSubstitutor by serviceLocator.get()

    init {
        customViewUtil.initialize(this, R.layout.view_content_block_text_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: TextContentBlock) {
        // The shown text is the substitutor's output, so it can differ from the text stored in the
        // block.
        val correctText = stringSubstitutor.substitute(contentBlock.text)
        // Each bind replaces the text, so a reused view shows only the current block.
        textView.text = correctText
    }

}
