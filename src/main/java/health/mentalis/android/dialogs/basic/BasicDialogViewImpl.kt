/*
 * Renders a basic dialog with an optional HTML description and up to three buttons taken from a
 * parameter bundle, and forwards button taps to the action listener together with the dialog. The
 * init block inflates the layout, then doInitialize fills the views from the bundle and wires the
 * clicks, and doSetInputFieldsEnabled toggles all three buttons together.
 */
package health.mentalis.android.dialogs.basic

import android.content.Context
import android.util.AttributeSet
import android.view.View

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.util.HtmlUtil
import health.mentalis.android.views.CustomView
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.dialogs.basic.BasicDialogView

import kotlinx.android.synthetic.main.dialog_view_basic.view.*

class BasicDialogViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractDialogView<BasicDialogActionListener, BasicDialogParameterBundle>(context, attrs, defStyleAttr), BasicDialogView, CustomView {

    init {
        // Inflates dialog_view_basic into this view, and the synthetic description and button
        // references below rely on this having run.
        customViewUtil.initialize(this, R.layout.dialog_view_basic, null, attrs, defStyleAttr, 0)
    }

    override fun doInitialize() {
        parameterBundle.text?.let {
            // Newlines become <br> because HTML parsing collapses plain line breaks, so "a\nb"
            // shows as two lines.
            description.text = HtmlUtil.fromHtml(it.replace("\n", "<br>"))
        } ?: run {
            description.visibility = View.GONE
        }

        positiveButton.text = parameterBundle.positiveButtonText
        // A null label hides the button entirely instead of showing an empty one.
        positiveButton.visibility = if (parameterBundle.positiveButtonText != null) View.VISIBLE else View.GONE
        negativeButton.text = parameterBundle.negativeButtonText
        negativeButton.visibility = if (parameterBundle.negativeButtonText != null) View.VISIBLE else View.GONE
        neutralButton.text = parameterBundle.neutralButtonText
        neutralButton.visibility = if (parameterBundle.neutralButtonText != null) View.VISIBLE else View.GONE

        positiveButton.setOnClickListener {
            actionListener.onPositiveAction(dialog)
        }
        negativeButton.setOnClickListener {
            actionListener.onNegativeAction(dialog)
        }
        neutralButton.setOnClickListener {
            actionListener.onNeutralAction(dialog)
        }
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        positiveButton.isEnabled = enabled
        negativeButton.isEnabled = enabled
        neutralButton.isEnabled = enabled
    }
}
