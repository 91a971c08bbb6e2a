/*
 * Shows a seek bar whose progress is offset by minValue, so the seek bar always counts from zero
 * while value holds the absolute number. Every progress change, whether from a drag or from
 * setSliderValue, setMinMaxValue or setSliderValueToMean, goes through onValueChanged. That method
 * updates value and the selected-value text and notifies the listener. setLabels builds two
 * parallel rows of weighted slots: one holds tick lines and the other holds label texts, spaced so
 * the ticks line up evenly across the slider width.
 */
package health.mentalis.android.views.task.slider

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import kotlinx.android.synthetic.main.view_slider_input.view.*

/**
 * This is a custom view that can be used to display a slider input component.
 *
 * By default, the min value is 0 and the max value is 100.
 * These values can be changed by calling setMinMaxValue(minValue, maxValue).
 *
 * Labels can be added to the slider using setLabels().
 *
 * The default value for the slider is 50 and can be set separately.
 */
class SliderInputView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), CustomView {

    // Inclusive lower bound of value; setMinMaxValue keeps it at zero or above and below maxValue.
    private var minValue: Int = 0

    private var maxValue: Int = 100

    // Absolute slider value, always progress plus minValue; it is written only in onValueChanged,
    // e.g. minValue 10 and progress 5 give 15.
    private var value: Int = 50

    val sliderValue: Int
        get() = value

    // Only hides or shows the text view; updateSelectedOptionTextView keeps writing the text while
    // it is hidden.
    var showSelectedValue: Boolean = false
        set(value) {
            field = value

            if (field) {
                findViewById<TextView>(R.id.selectedOptionTextView).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.selectedOptionTextView).visibility = View.GONE
            }
        }

    private var onValueChangedListener: ((value: Int) -> Unit)? = null

    /* lifecycle */

    init {
        customViewUtil.initialize(this, R.layout.view_slider_input, R.styleable.SliderInputView, attrs, defStyleAttr, 0)
    }

    /* custom view */

    override fun initialize(typedArray: TypedArray?) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        clipToPadding = false
        clipChildren = false

        // Forces the hidden state before the XML attribute is read, so the text stays hidden
        // unless showSelectedValue is set to true.
        showSelectedValue = false

        xmlAttributesUtil.parseAttributeBoolean(typedArray, R.styleable.SliderInputView_android_enabled)?.let {
            isEnabled = it
        }

        xmlAttributesUtil.parseAttributeBoolean(typedArray, R.styleable.SliderInputView_showSelectedValue)?.let {
            showSelectedValue = it
        }

        // fromUser is ignored, so programmatic progress changes notify onValueChangedListener just
        // like user drags do.
        findViewById<AppCompatSeekBar>(R.id.sliderView).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar, value: Int, fromUser: Boolean) {
                onValueChanged(value)
            }
            override fun onStartTrackingTouch(seek: SeekBar) { }
            override fun onStopTrackingTouch(seek: SeekBar) { }
        })

        // ensure the slider value is within the bounds of the min and max value plus is
        // representing the value in the seek bar
        setMinMaxValue(minValue, maxValue)
        setSliderValue(value)
    }

    // Requires 0 <= minValue < maxValue; anything else throws before any state changes.
    fun setMinMaxValue(minValue: Int, maxValue: Int) {
        if (minValue >= maxValue) {
            throw IllegalArgumentException("the min value must be smaller than the max value")
        }

        if (minValue < 0) {
            throw IllegalArgumentException("the min value can not be smaller than 0")
        }

        val currentValue = value
        // The fields are assigned before the seek bar maximum changes, so a progress callback
        // raised by the new maximum already maps progress using the new minValue.
        this.minValue = minValue
        this.maxValue = maxValue

        // The seek bar range starts at zero, so it spans maxValue - minValue; e.g. 10..20 gives
        // max 10.
        findViewById<AppCompatSeekBar>(R.id.sliderView).max = maxValue - minValue

        // Clamps the previous value into the new range, e.g. value 50 with range 60..80 becomes
        // 60, which is progress 0.
        setSliderValue(currentValue.coerceIn(minValue, maxValue))
    }

    // Throws for values outside minValue..maxValue (both ends inclusive); otherwise it sets
    // progress to value - minValue, e.g. 15 in 10..20 becomes progress 5.
    fun setSliderValue(value: Int) {
        if (value < minValue) {
            throw IllegalArgumentException("the value can not be smaller than the min value")
        }

        if (value > maxValue) {
            throw IllegalArgumentException("the value can not be greater than the max value")
        }

        findViewById<AppCompatSeekBar>(R.id.sliderView).progress = value - minValue
    }

    fun setSliderValueToMean() {
        // Integer division rounds down, e.g. range 0..5 gives progress 2, so value becomes
        // minValue + 2.
        findViewById<AppCompatSeekBar>(R.id.sliderView).progress = (maxValue - minValue) / 2
    }

    fun setLabels(labels: List<String>) {
        if (labels.count() < 2) {
            throw IllegalArgumentException("at least two labels must be specified")
        }

        availableOptionLinesContainerView.removeAllViews()
        availableOptionLabelsContainerView.removeAllViews()

        // Compact mode applies when there are more than two labels and only the first and last are
        // non-blank, e.g. ["Low", "", "", "High"]; two labels alone never trigger it.
        val useFirstAndLastLabelOnly = labels.count() > 2 &&
                !labels.first().isBlank() &&
                !labels.last().isBlank() &&
                (labels.count { !it.isBlank() } == 2)

        labels.forEachIndexed { index, label ->
            val isFirst = index == 0
            val isLast = index == labels.count() - 1

            addLineView(isFirst, isLast)

            // Every label gets a tick line, but in compact mode the blank middle labels get no
            // text slot.
            if (!useFirstAndLastLabelOnly || isFirst || isLast) {
                addLabelView(label, isFirst, isLast, useFirstAndLastLabelOnly)
            }
        }
    }

    /**
     * @param onValueChangedListener listener to get notified when the value changes
     */
    fun setOnValueChangedListener(onValueChangedListener: ((value: Int) -> Unit)?) {
        this.onValueChangedListener = onValueChangedListener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // disables the seek bar
        findViewById<AppCompatSeekBar>(R.id.sliderView).isEnabled = enabled
    }

    // Adds one tick line inside a weighted slot of the lines row.
    private fun addLineView(isFirstLabel: Boolean, isLastLabel: Boolean) {
        val labelContainer = createLabelContainer(isFirstLabel, isLastLabel)
        availableOptionLinesContainerView.addView(labelContainer)

        val lineView = View(context)
        lineView.layoutParams = LinearLayout.LayoutParams(
                resources.getDimension(R.dimen.slider_input_view_available_options_indicator_width).toInt(),
                resources.getDimension(R.dimen.slider_input_view_available_options_indicator_height).toInt()
        )
        lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.light_periwinkle))
        labelContainer.addView(lineView)
    }

    private fun addLabelView(label: String?, isFirstLabel: Boolean, isLastLabel: Boolean, showFirstAndLastLabelOnly: Boolean) {
        val labelContainer = createLabelContainer(isFirstLabel, isLastLabel)
        availableOptionLabelsContainerView.addView(labelContainer)

        val labelView = TextView(ContextThemeWrapper(context, R.style.Text_Standard))
        val layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = resources.getDimension(R.dimen.slider_input_view_available_options_text_margin_top).toInt()
        labelView.layoutParams = layoutParams
        labelView.textAlignment = when {
            isFirstLabel -> TEXT_ALIGNMENT_VIEW_START
            isLastLabel -> TEXT_ALIGNMENT_VIEW_END
            else -> TEXT_ALIGNMENT_CENTER
        }

        // The spacer is added after the first label's container, so it sits between the first and
        // last label slots in compact mode.
        if (!showFirstAndLastLabelOnly) {
            // ensure the text is displayed in a single line (otherwise it might be wrapped between letters)
            labelView.ellipsize = TextUtils.TruncateAt.END
        } else if (isFirstLabel) {
            // when using only the first and the last label we make sure the slider does
            // not occupy the entire horizontal space; so we add an empty space horizontally
            // at the end of the first container containing the first label
            val horizontalSpaceView = View(context)
            horizontalSpaceView.layoutParams = LayoutParams(
                horizontalSpaceView.resources.getDimension(R.dimen.slider_input_view_with_only_two_labels_spacing_width).toInt(),
                0
            )

            availableOptionLabelsContainerView.addView(horizontalSpaceView)
        }

        labelView.text = label
        labelContainer.addView(labelView)
    }

    // Width 0 with a weight shares the row by weight; the end slots get half the weight of middle
    // slots. With four labels the weights are 0.5 + 1 + 1 + 0.5 = 3, and the start, centre, centre
    // and end gravities place the ticks at 0, 1/3, 2/3 and 1 of the width.
    private fun createLabelContainer(isFirstLabel: Boolean, isLastLabel: Boolean): LinearLayout {
        val labelContainer = LinearLayout(context)
        labelContainer.layoutParams = LinearLayout.LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT,
                if (isFirstLabel || isLastLabel) 0.5F else 1.0F
        )
        labelContainer.gravity = when {
            isFirstLabel -> Gravity.START
            isLastLabel -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }

        return labelContainer
    }

    // Converts seek bar progress to an absolute value. The text is refreshed on every call, but
    // the listener fires only when the absolute value actually differs.
    private fun onValueChanged(value: Int) {
        val oldValue = this.value
        this.value = value + minValue

        updateSelectedOptionTextView()

        if (oldValue != this.value) {
            onValueChangedListener?.invoke(this.value)
        }
    }

    private fun updateSelectedOptionTextView() {
        // Shows the absolute value, not the raw progress.
        selectedOptionTextView.text = this.value.toString()
    }
}
