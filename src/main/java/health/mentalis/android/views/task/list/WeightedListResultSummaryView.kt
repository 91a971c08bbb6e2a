/*
 * Shows a positive and a negative total side by side, each with a caption, plus one description
 * chosen by comparing the two totals. Every setter stores its value in a field and redraws from
 * the fields, so setters may be called in any order and the view shows the latest values. Value
 * setters redraw both the numbers and the description, since a changed total can change which
 * description applies. Description setters redraw only the description. If no description is set
 * for the current comparison, the description text is hidden.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class WeightedListResultSummaryView : FrameLayout, CustomView {

    /**
     * Both totals start at zero, so until a value setter runs the equal case applies.
     */
    private var positiveValue = 0
    private var positiveValueText = ""
    private var negativeValue = 0
    private var negativeValueText = ""
    private var descriptionPositiveValueHigher: String? = null
    private var descriptionNegativeValueHigher: String? = null
    private var descriptionValuesEqual: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_weighted_list_result_summary,
            attrs = attrs,
            defStyleAttr = defStyleAttr
        )
    }

    /**
     * Draws the initial state from the default field values; the typed array is not read.
     */
    override fun initialize(typedArray: TypedArray?) {
        update()
    }

    fun setHeadlineVisibility(visible: Boolean) {
        findViewById<TextView>(R.id.headline).visibility = if (visible) VISIBLE else GONE
    }

    fun setPositiveValue(positiveValue: Int) {
        this.positiveValue = positiveValue
        update()
    }

    fun setPositiveValueText(positiveValueText: String) {
        this.positiveValueText = positiveValueText
        update()
    }

    fun setNegativeValue(negativeValue: Int) {
        this.negativeValue = negativeValue
        update()
    }

    fun setNegativeValueText(negativeValueText: String) {
        this.negativeValueText = negativeValueText
        update()
    }

    fun setDescriptionTextPositiveValueHigher(descriptionPositiveValueHigher: String?) {
        this.descriptionPositiveValueHigher = descriptionPositiveValueHigher
        updateDescriptionText()
    }

    fun setDescriptionTextNegativeValueHigher(descriptionNegativeValueHigher: String?) {
        this.descriptionNegativeValueHigher = descriptionNegativeValueHigher
        updateDescriptionText()
    }

    fun setDescriptionTextValuesEqual(descriptionValuesEqual: String?) {
        this.descriptionValuesEqual = descriptionValuesEqual
        updateDescriptionText()
    }

    /**
     * Numbers are drawn first, then the description, which depends on the same totals.
     */
    private fun update() {
        updateValueViews()
        updateDescriptionText()
    }

    private fun updateValueViews() {
        findViewById<TextView>(R.id.positiveValueTextView).text = positiveValue.toString()
        findViewById<TextView>(R.id.positiveValueDescriptionTextView).text = positiveValueText
        findViewById<TextView>(R.id.negativeValueTextView).text = negativeValue.toString()
        findViewById<TextView>(R.id.negativeValueDescriptionTextView).text = negativeValueText
    }

    private fun updateDescriptionText() {
        // Chooses by comparing the totals, e.g. positive 5 and negative 3 select
        // descriptionPositiveValueHigher, while 4 and 4 select descriptionValuesEqual.
        val description = when {
            positiveValue > negativeValue -> descriptionPositiveValueHigher
            positiveValue < negativeValue -> descriptionNegativeValueHigher
            else -> descriptionValuesEqual
        }
        findViewById<TextView>(R.id.descriptionTextView).text = description
        findViewById<TextView>(R.id.descriptionTextView).apply {
            // A null description sets the text view to GONE so it takes no space, instead of
            // leaving an empty line.
            if (description != null) {
                visibility = VISIBLE
            } else {
                visibility = GONE
            }
        }

    }
}
