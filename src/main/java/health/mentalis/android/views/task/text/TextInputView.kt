/*
 * Wraps an EditText for free-text entry and reports after every edit whether the text length lies
 * in an allowed range. The maximum is also installed as an input filter, so typing cannot go past
 * it. initialize applies an optional enabled flag, sets the default placeholder and attaches a
 * TextWatcher that passes isValid and the text to the listener. The placeholder shows only while
 * the view is enabled, so setEnabled and setPlaceholderText both reapply it.
 */
package health.mentalis.android.views.task.text

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

/**
 * View to input a text.
 */
class TextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {
    //
    // Properties
    //

    private var placeholderText: String? = null
    /**
     * A minimum of 1 makes an empty field invalid.
     */
    private var minTextLength = 1
    /**
     * Null means no upper bound and no length filter.
     */
    private var maxTextLength: Int? = null
    private var onTextChangedListener: ((Boolean, String) -> Unit)? = null

    val isValid: Boolean
        get() {
            // The local copy lets the nullable property be smart-cast. With min 3 and max 10,
            // "hello" (length 5) is valid and "hi" (length 2) is not.
            val maxTextLength = maxTextLength
            return text.length >= minTextLength &&
                    (maxTextLength == null || text.length <= maxTextLength)
        }

    var text: String
        get() = findViewById<EditText>(R.id.editText).text.toString()
        set(text) {
            findViewById<EditText>(R.id.editText).setText(text)
        }

    //
    // Initialization
    //

    init {
        customViewUtil.initialize(
            this, R.layout.view_text_input, R.styleable.TextInputView,
            attrs, defStyleAttr, 0
        )
    }

    override fun initialize(typedArray: TypedArray?) {
        // Read from styleable index 0. When the attribute is absent, the enabled state is left
        // unchanged.
        xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)?.also {
            isEnabled = it
        }

        // Set default values
        setPlaceholderText(resources.getString(R.string.text_input_view_placeholder))

        this.findViewById<EditText>(R.id.editText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Also fires for changes made through the text setter.
            override fun afterTextChanged(s: Editable?) = onTextChanged()
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }

    //
    // Public
    //

    fun setMinTextLength(minTextLength: Int) {
        // Throws IllegalArgumentException for zero or negative values.
        require(minTextLength > 0) {
            "minimum text length may not be 0 or less"
        }

        this.minTextLength = minTextLength
    }

    fun setMaxTextLength(maxTextLength: Int?) {
        require(maxTextLength == null || maxTextLength > 0) {
            "maximum text length may not be 0 or less"
        }

        this.maxTextLength = maxTextLength
        // A non-null value installs a LengthFilter that cuts input past the limit. Null replaces
        // the filters with an empty array.
        maxTextLength
            ?.let { findViewById<EditText>(R.id.editText).filters = arrayOf(InputFilter.LengthFilter(maxTextLength)) }
            ?: findViewById<EditText>(R.id.editText).setFilters(emptyArray())
    }

    fun setPlaceholderText(placeholderText: String) {
        this.placeholderText = placeholderText
        updatePlaceholderText()
    }

    fun setOnTextChangedListener(onTextChangedListener: ((Boolean, String) -> Unit)?) {
        this.onTextChangedListener = onTextChangedListener
    }

    //
    // Overridden
    //

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        findViewById<EditText>(R.id.editText).isEnabled = enabled
        updatePlaceholderText()
    }

    //
    // Private
    //

    private fun onTextChanged() {
        onTextChangedListener?.invoke(isValid, text)
    }

    private fun updatePlaceholderText() {
        findViewById<EditText>(R.id.editText).hint =
            if (isEnabled) placeholderText
            else null /* always hide placeholder when disabled */
    }
}
