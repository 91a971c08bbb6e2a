package health.mentalis.android.views.task.rating

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.content.res.TypedArray

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.InflateUtil
import health.mentalis.android.views.util.extensions.children
import kotlinx.android.synthetic.main.view_rating_input.view.*

/**
 * This is a custom view that can be used to display an rating input component.
 * The input component consists of a row/column of radio buttons along which a given list of options
 * can be defined. Only one option at a time can be selected. The selected value is shown as text.
 *
 * The selected index or value can be configured using the corresponding setter or clearing the
 * selection using clearSelection().
 */
class RatingInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomView {

    /* dependencies */

    private val inflateUtil: InflateUtil by serviceLocator.get()

    /* properties */

    private var labels: List<String> = emptyList()

    // False when nothing is selected or when the stored index lies outside the current labels
    // list.
    val isValid: Boolean
        get() {
            val index = this.selectedIndex

            return index != null && index >= 0 && index < labels.count()
        }

    // Null when nothing is selected.
    val selectedValue: String?
        get() = this.selectedIndex?.let { labels.getOrNull(it) }

    /**
     * the index of the selected option or null if no option is selected
     */
    var selectedIndex: Int? = null
        // This is only written by onSelectionChanged, which runs from the radio group's
        // checked-change listener, so the text view and the listener stay in step with it.
        private set

    private var onRatingChangedListener: ((Int?, String?) -> Unit)? = null

    /* lifecycle */

    init {
        customViewUtil.initialize(this, R.layout.view_rating_input, R.styleable.RatingInputView, attrs, defStyleAttr, 0)
    }

    /* custom view */

    override fun initialize(typedArray: TypedArray?) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER

        xmlAttributesUtil.parseAttributeBoolean(typedArray, R.styleable.RatingInputView_android_enabled)?.let {
            isEnabled = it
        }

        // This fires both for taps and for setSelectedIndex, which only checks a button and relies
        // on this path to update selectedIndex.
        radioGroup.setOnCheckedChangeListener { radioGroup, selectedOptionViewId ->
            // retrieve the list index of the selected option view
            val selectedOptionView = radioGroup.findViewById<RadioButton>(selectedOptionViewId)

            selectedOptionView?.let {
                // Tags are the label indices assigned in setLabels. Separators carry no tag but
                // never become checked.
                val selectedIndex = it.tag as Int

                // A negative tag is treated as no selection.
                onSelectionChanged(if (selectedIndex < 0) null else selectedIndex)
            } ?: onSelectionChanged(null)
        }

        // trigger view updates
        updateSelectedOptionTextView()
    }

    /* methods */

    /**
     * set the list of options that represent the available rating values
     *
     * @param labels at least two labels
     */
    fun setLabels(labels: List<String>) {
        // At least two labels are required so the first and last captions describe distinct ends.
        if (labels.count() < 2) {
            throw IllegalArgumentException("the list of labels must contain at least two elements")
        }

        this.labels = labels
        // Drops the previous buttons and separators so repeated calls do not append to the old
        // row.
        radioGroup.removeAllViews()

        labels.indices.forEach {
            inflateUtil.inflateCustomView<RadioButton>(context, R.layout.view_rating_input_button, radioGroup) {
                // The tag is the list index, which findViewWithTag and the checked-change listener
                // use to map between buttons and labels.
                tag = it
            }

            // Separators go only between buttons, so n labels give n buttons and n-1 separators (5
            // labels give 9 children).
            if (it < labels.count() - 1) {
                inflateUtil.inflateCustomView<View>(context, R.layout.view_rating_input_separator, radioGroup)
            }
        }

        // Only the two end labels are shown as captions. Intermediate labels appear only in the
        // selected-value text.
        firstOptionTextView.text = labels[0]
        lastOptionTextView.text = labels[labels.count() - 1]

        updateSelectedOptionTextView()
        // Newly inflated buttons take over the view's current enabled state.
        updateRadioButtonsEnabledState()
    }

    /**
     * @param onRatingChangedListener listener to get notified when the rating changes. the first parameter is the
     *                 selected index or null, the second parameter is the selected value or null
     */
    fun setOnRatingChangedListener(onRatingChangedListener: ((Int?, String?) -> Unit)?) {
        this.onRatingChangedListener = onRatingChangedListener
    }

    override fun setEnabled(enabled: Boolean) {
        // Setting only the LinearLayout would leave the radio buttons clickable.
        super.setEnabled(enabled)

        updateRadioButtonsEnabledState()
    }

    /**
     * select a value by index, set the selection to null to remove the selection
     */
    fun setSelectedIndex(index: Int?) {
        if (index == null) {
            radioGroup.clearCheck()
        } else {
            // The index must match a button tag, so it must lie in 0 until labels.count().
            radioGroup.findViewWithTag<RadioButton>(index).isChecked = true
        }
    }

    /**
     * select a value by value
     */
    fun setSelectedValue(label: String) {
        // indexOf returns the first match for duplicate labels, and -1 when the label is absent.
        val index = labels.indexOf(label)

        if (index >= 0) {
            setSelectedIndex(index)
        } else {
            throw RuntimeException("Rating value '$label' not found.")
        }
    }

    /**
     * clears the current selection, that is, no option is selected
     */
    fun clearSelection() {
        setSelectedIndex(null)
    }

    /**
     * called when the value changes, triggering the update of views and listeners
     */
    private fun onSelectionChanged(newSelectedIndex: Int?) {
        val oldSelectedIndex = this.selectedIndex
        this.selectedIndex = newSelectedIndex

        // value to be shown in the selected value label

        updateSelectedOptionTextView()

        // trigger listeners

        if (oldSelectedIndex != selectedIndex) {
            // The listener is notified only on a real change. Re-checking the same index refreshes
            // only the text.
            onRatingChangedListener?.invoke(selectedIndex, selectedValue)
        }
    }

    private fun updateSelectedOptionTextView() {
        // The placeholder string is shown while no option is selected.
        selectedOptionTextView.text = this.selectedIndex?.let { labels.getOrNull(it) }
                ?: context.getString(R.string.rating_view_not_rated_placeholder)
    }

    private fun updateRadioButtonsEnabledState() {
        radioGroup.isEnabled = isEnabled
        // This also touches the separator views, since they are children of the radio group.
        radioGroup.children.forEach { it.isEnabled = isEnabled }
    }
}
