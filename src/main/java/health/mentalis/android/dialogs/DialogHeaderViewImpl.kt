/*
 * Builds the header strip of a dialog, which shows an optional title and a dismiss button driven
 * by a DialogParameterBundle. Call setup before initialize, because initialize reads the lateinit
 * fields and fails if they are unset. Clicking dismiss hands the stored dialog to the listener's
 * onDismiss.
 */
package health.mentalis.android.dialogs

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isVisible

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogHeaderView
import health.mentalis.shared.dialogs.DialogParameterBundle
import kotlinx.android.synthetic.main.dialog_view_header.view.*

class DialogHeaderViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr),
    DialogHeaderView,
    CustomView {

    private lateinit var parameterBundle: DialogParameterBundle

    private lateinit var dialog: Dialog<DialogActionListener, DialogParameterBundle>

    private lateinit var actionListener: DialogActionListener

    init {
        // Passes the header layout, attrs and style to customViewUtil, and initialize later reads
        // container, titleTextView and dismissButton from that layout.
        customViewUtil.initialize(this, R.layout.dialog_view_header, null, attrs, defStyleAttr, 0)
    }

    fun setup(
        dialog: Dialog<DialogActionListener, DialogParameterBundle>,
        actionListener: DialogActionListener,
        parameterBundle: DialogParameterBundle
    ) {
        this.dialog = dialog
        this.actionListener = actionListener
        this.parameterBundle = parameterBundle
    }

    fun initialize() {
        val title = parameterBundle.title
        val canDismiss = parameterBundle.canDismiss

        // The header is hidden entirely when it has neither a title nor a dismiss button
        container.isVisible = canDismiss || title != null

        // A null title hides the text view and also sets its text to null.
        titleTextView.isVisible = title != null
        titleTextView.text = title

        dismissButton.isVisible = canDismiss
        // The listener reads the dialog and actionListener fields at click time, so it uses
        // whatever setup stored last.
        dismissButton.setOnClickListener {
            actionListener.onDismiss(dialog)
        }
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        // Only the dismiss button follows the enabled state, so a disabled form can't be dismissed
        // mid-edit.
        dismissButton.isEnabled = enabled
    }

}
