/*
 * Asks the user to pick one rating from labels given in the parameter bundle and reports the
 * chosen index and value to the action listener. The continue button starts disabled and follows
 * whether the rating view has a selection. Clicking it forwards the selection only when both index
 * and value are set.
 */
package health.mentalis.android.dialogs.abstinence.craving

import android.content.Context
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.views.CustomView
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogActionListener
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogParameterBundle
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogView
import kotlinx.android.synthetic.main.dialog_view_abstinence_craving.view.*

internal class AbstinenceCravingDialogViewImpl : AbstractDialogView<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>, AbstinenceCravingDialogView, CustomView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, R.layout.dialog_view_abstinence_craving, null, attrs, defStyleAttr, 0)
    }

    override fun doInitialize() {
        // Starts disabled because no rating is selected until the user picks one.
        continueButton.isEnabled = false

        continueButton.setOnClickListener {
            val ratingIndex = ratingInputView.selectedIndex
            val ratingValue = ratingInputView.selectedValue

            // Both must be non-null, otherwise the click is dropped silently.
            if (ratingIndex != null && ratingValue != null) {
                actionListener.onRating(dialog, ratingIndex, ratingValue)
            }
        }

        ratingInputView.setLabels(parameterBundle.ratingOptions)

        // A null index means the selection was cleared, which disables continue again.
        ratingInputView.setOnRatingChangedListener { index, _ ->
            continueButton.isEnabled = (index != null)
        }
    }

    // Enabling turns continue on even when no rating is selected.
    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        continueButton.isEnabled = enabled
        ratingInputView.isEnabled = enabled
    }
}
