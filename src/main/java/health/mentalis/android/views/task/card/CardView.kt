/*
 * A FrameLayout card with a header (two title views and a cancel button), a background view and a
 * content area whose inner childrenContainer holds the caller's views. Each property setter,
 * setEnabled and setOnCancelButtonClickListener calls update(), which recomputes all spacing,
 * visibility and styling from the current state. Because every pass starts from scratch, the order
 * in which properties are set does not change the final look. initialize applies defaults with one
 * update() and then applies each XML attribute that is present through its setter. onFinishInflate
 * moves XML-nested children into childrenContainer.
 */
package health.mentalis.android.views.task.card

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.button.RoundImageButton
import health.mentalis.android.views.task.title.TitleStyle
import health.mentalis.android.views.task.title.TitleView
import health.mentalis.android.views.util.graphics.dp

class CardView: FrameLayout, CustomView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    /**
     * This is the only constructor that calls customViewUtil.initialize; the other two delegate to
     * it with a null attribute set and style 0.
     */
    constructor(context: Context, attributes: AttributeSet?, defaultStyle: Int) : super(context, attributes, defaultStyle) {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_card,
            attributeStyle = R.styleable.CardView,
            attrs = attributes,
            defStyleAttr = defaultStyle,
            defStyleRes = 0
        )
    }

    /**
     * The click lambda set in update() reads this field when the button is clicked, so setting it
     * back to null makes later clicks do nothing even though the lambda stays attached.
     */
    private var onCancelButtonClickListener: (() -> Unit)? = null

    /**
     * Each setter stores the value and then runs a full update(), so setting several properties
     * costs one complete layout pass each.
     */
    var cardStyle: CardStyle = CardStyle.Read
        set(value) {
            field = value
            update()
        }

    var cardHorizontalOffset: CardHorizontalOffset = CardHorizontalOffset.Large
        set(value) {
            field = value
            update()
        }

    var cardIndentMode: CardIndentMode = CardIndentMode.None
        set(value) {
            field = value
            update()
        }

    var titleText: String = ""
        set(value) {
            field = value
            update()
        }

    var titleStyle = TitleStyle.None
        set(value) {
            field = value
            update()
        }

    /**
     * Holds a View visibility constant: VISIBLE shows the button while enabled; INVISIBLE keeps
     * the header shown while enabled but hides the button; GONE or any other value counts toward
     * neither.
     */
    var cancelButtonVisibility = View.GONE
        set(value) {
            field = value
            update()
        }

    var cancelButtonImageResourceId = R.drawable.icon_close
        set(value) {
            field = value
            update()
        }

    /**
     * Read in pixels; update() truncates it to Int for childrenContainer's minimum height.
     */
    var contentMinHeight = resources.getDimension(R.dimen.card_view_content_default_min_height)
        set(value) {
            field = value
            update()
        }

    /**
     * update() runs first so the card is laid out with defaults even if no attributes are set;
     * each attribute found then runs update() again through its setter.
     */
    override fun initialize(typedArray: TypedArray?) {
        update()

        xmlAttributesUtil.parseAttributeEnum(
            typedArray = typedArray,
            index = R.styleable.CardView_card_style,
            enumClass = CardStyle::class
        )?.let { cardStyle = it }

        xmlAttributesUtil.parseAttributeEnum(
            typedArray = typedArray,
            index = R.styleable.CardView_card_horizontal_offset,
            enumClass = CardHorizontalOffset::class
        )?.let { cardHorizontalOffset = it }

        xmlAttributesUtil.parseAttributeEnum(
            typedArray = typedArray,
            index = R.styleable.CardView_card_indent_mode,
            enumClass = CardIndentMode::class
        )?.let { cardIndentMode = it }

        xmlAttributesUtil.parseAttributeString(
            typedArray = typedArray,
            index = R.styleable.CardView_title_text
        )?.let { titleText = it }

        xmlAttributesUtil.parseAttributeEnum(
            typedArray = typedArray,
            index = R.styleable.CardView_title_style,
            enumClass = TitleStyle::class
        )?.let { titleStyle = it }

        xmlAttributesUtil.parseAttributeInteger(
            typedArray = typedArray,
            index = R.styleable.CardView_cancel_button_visibility
        )?.let { cancelButtonVisibility = it }

        xmlAttributesUtil.parseAttributeResourceId(
            typedArray = typedArray,
            index = R.styleable.CardView_cancel_button_src
        )?.let { cancelButtonImageResourceId = it }

        xmlAttributesUtil.parseAttributeDimension(
            typedArray = typedArray,
            index = R.styleable.CardView_content_min_height
        )?.let { contentMinHeight = it }

        // Goes through isEnabled, whose setEnabled override also calls update().
        xmlAttributesUtil.parseAttributeBoolean(
            typedArray = typedArray,
            index = R.styleable.CardView_android_enabled
        )?.let { isEnabled = it }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val childrenContainer = findViewById<LinearLayout>(R.id.childrenContainer)

        // Leaves the child at index 0 in place and moves every later child into childrenContainer,
        // so content nested in XML ends up inside the card's content area.
        customViewUtil.relocateChildViews(
            sourceContainerView = this,
            destinationContainerView = childrenContainer,
            shouldMoveChild = { index, _ -> index > 0 }
        )
    }

    /**
     * Enabled state controls the cancel button and part of the header's visibility, so the layout
     * has to be recomputed.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        update()
    }

    /**
     * update() attaches a click handler only while a listener is set.
     */
    fun setOnCancelButtonClickListener(listener: (() -> Unit)?) {
        onCancelButtonClickListener = listener
        update()
    }

    /**
     * Adds to childrenContainer, the container onFinishInflate fills, not to this FrameLayout
     * itself.
     */
    fun addChildView(view: View) {
        val childrenContainer = findViewById<LinearLayout>(R.id.childrenContainer)
        childrenContainer.addView(view)
    }

    fun removeChildView(view: View) {
        val childrenContainer = findViewById<LinearLayout>(R.id.childrenContainer)
        childrenContainer.removeView(view)
    }

    /**
     * Removes only views in childrenContainer; the header, title and background views are
     * untouched.
     */
    fun clearChildren() {
        val childrenContainer = findViewById<LinearLayout>(R.id.childrenContainer)
        childrenContainer.removeAllViews()
    }

    /**
     * Looks up every view by id on each call and assumes the card layout's ids are present in this
     * view.
     */
    private fun update() {
        val marginVertical = resources.getDimension(R.dimen.card_view_margin_vertical)
        val paddingVertical = resources.getDimension(R.dimen.card_view_padding_vertical)

        // Margin comes from a 2×3 table keyed by offset and indent; e.g. Small with Half reads
        // card_view_offset_small_indented_half_margin_horizontal. The padding below uses the same
        // keys.
        val marginHorizontal = when (cardHorizontalOffset) {
            CardHorizontalOffset.Small -> when (cardIndentMode) {
                CardIndentMode.None -> resources.getDimension(R.dimen.card_view_offset_small_indented_none_margin_horizontal)
                CardIndentMode.Half -> resources.getDimension(R.dimen.card_view_offset_small_indented_half_margin_horizontal)
                CardIndentMode.Full -> resources.getDimension(R.dimen.card_view_offset_small_indented_full_margin_horizontal)
            }
            CardHorizontalOffset.Large -> when (cardIndentMode) {
                CardIndentMode.None -> resources.getDimension(R.dimen.card_view_offset_large_indented_none_margin_horizontal)
                CardIndentMode.Half -> resources.getDimension(R.dimen.card_view_offset_large_indented_half_margin_horizontal)
                CardIndentMode.Full -> resources.getDimension(R.dimen.card_view_offset_large_indented_full_margin_horizontal)
            }
        }
        val paddingHorizontal = when (cardHorizontalOffset) {
            CardHorizontalOffset.Small -> when (cardIndentMode) {
                CardIndentMode.None -> resources.getDimension(R.dimen.card_view_offset_small_indented_none_padding_horizontal)
                CardIndentMode.Half -> resources.getDimension(R.dimen.card_view_offset_small_indented_half_padding_horizontal)
                CardIndentMode.Full -> resources.getDimension(R.dimen.card_view_offset_small_indented_full_padding_horizontal)
            }
            CardHorizontalOffset.Large -> when (cardIndentMode) {
                CardIndentMode.None -> resources.getDimension(R.dimen.card_view_offset_large_indented_none_padding_horizontal)
                CardIndentMode.Half -> resources.getDimension(R.dimen.card_view_offset_large_indented_half_padding_horizontal)
                CardIndentMode.Full -> resources.getDimension(R.dimen.card_view_offset_large_indented_full_padding_horizontal)
            }
        }

        // These "margins" are applied as mainContainer padding, so they inset everything inside
        // it, header included; toInt() drops fractions (12.7f becomes 12 px).
        val mainContainer = findViewById<RelativeLayout>(R.id.mainContainer)
        mainContainer.setPadding(
            marginHorizontal.toInt(),
            marginVertical.toInt(),
            marginHorizontal.toInt(),
            marginVertical.toInt()
        )

        // A UserLabel title always shows the header. With None or Headline, the header shows only
        // if cancelButtonVisibility is VISIBLE or INVISIBLE and the card is enabled, so a disabled
        // Headline card with a visible cancel button has no header.
        val shouldShowCancelButton = cancelButtonVisibility == View.VISIBLE || cancelButtonVisibility == View.INVISIBLE
        val isHeaderVisible = titleStyle == TitleStyle.UserLabel || (shouldShowCancelButton && isEnabled)

        val headerContainer = findViewById<LinearLayout>(R.id.headerContainer)
        headerContainer.visibility = if (isHeaderVisible) View.VISIBLE else View.GONE

        // Depends only on titleStyle and is set even when the header is GONE.
        val headerMarginBottom = when (titleStyle) {
            TitleStyle.Headline -> resources.getDimension(R.dimen.card_view_header_margin_bottom_to_title_headline)
            else -> resources.getDimension(R.dimen.card_view_margin_to_content)
        }
        val headerLayoutParams = headerContainer.layoutParams as LinearLayout.LayoutParams
        headerLayoutParams.bottomMargin = headerMarginBottom.toInt()

        // When the header is shown, the background view's top moves down by the header dimension;
        // otherwise it starts at the top.
        val backgroundMarginTop = if (isHeaderVisible) {
            resources.getDimension(R.dimen.card_view_background_margin_top_header)
        } else {
            0.dp
        }
        val backgroundLayoutParams = findViewById<View>(R.id.backgroundView).layoutParams as RelativeLayout.LayoutParams
        backgroundLayoutParams.topMargin = backgroundMarginTop.toInt()

        // Read colours the background white, raises it and gives contentContainer the same
        // translationZ, so both sit at one Z; Edit sets both to 0 and uses a drawable chosen by
        // whether the indent is Full.
        when (cardStyle) {
            CardStyle.Read -> {
                findViewById<View>(R.id.backgroundView).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                findViewById<View>(R.id.backgroundView).elevation = resources.getDimension(R.dimen.card_view_elevation)

                findViewById<LinearLayout>(R.id.contentContainer).translationZ = resources.getDimension(R.dimen.card_view_elevation)
            }
            CardStyle.Edit -> {
                val backgroundDrawable = if (cardIndentMode == CardIndentMode.Full) {
                    context.getDrawable(R.drawable.card_edit_indented_full_background)
                } else {
                    context.getDrawable(R.drawable.card_edit_background)
                }

                findViewById<View>(R.id.backgroundView).background = backgroundDrawable
                findViewById<View>(R.id.backgroundView).elevation = 0f

                findViewById<LinearLayout>(R.id.contentContainer).translationZ = 0f
            }
        }

        // With a header shown, the content gets no top padding; otherwise its top and bottom
        // padding are equal.
        val contentPaddingTop = if (isHeaderVisible) 0.dp else paddingVertical

        val contentContainer = findViewById<LinearLayout>(R.id.contentContainer)
        contentContainer.setPadding(
            paddingHorizontal.toInt(),
            contentPaddingTop.toInt(),
            paddingHorizontal.toInt(),
            paddingVertical.toInt()
        )

        // Exactly one title view or neither is shown, while both always receive titleText, so
        // changing titleStyle needs no text reset.
        when (titleStyle) {
            TitleStyle.None -> {
                findViewById<TitleView>(R.id.userLabelTitleView).visibility = View.GONE
                findViewById<TitleView>(R.id.headlineTitleView).visibility = View.GONE
            }
            TitleStyle.UserLabel -> {
                findViewById<TitleView>(R.id.userLabelTitleView).visibility = View.VISIBLE
                findViewById<TitleView>(R.id.headlineTitleView).visibility = View.GONE
            }
            TitleStyle.Headline -> {
                findViewById<TitleView>(R.id.userLabelTitleView).visibility = View.GONE
                findViewById<TitleView>(R.id.headlineTitleView).visibility = View.VISIBLE
            }
        }

        findViewById<TitleView>(R.id.userLabelTitleView).titleText = titleText
        findViewById<TitleView>(R.id.headlineTitleView).titleText = titleText

        // Only VISIBLE together with enabled shows the button; INVISIBLE becomes GONE here even
        // though it kept the header visible above.
        if (cancelButtonVisibility == View.VISIBLE && isEnabled) {
            findViewById<RoundImageButton>(R.id.cancelButtonView).visibility = View.VISIBLE
        } else {
            findViewById<RoundImageButton>(R.id.cancelButtonView).visibility = View.GONE
        }
        findViewById<RoundImageButton>(R.id.cancelButtonView).setImageResourceId(cancelButtonImageResourceId)

        // A new lambda is installed on every update() while a listener is set, replacing the
        // previous one.
        if (onCancelButtonClickListener != null) {
            findViewById<RoundImageButton>(R.id.cancelButtonView).setOnClickListener { onCancelButtonClickListener?.invoke() }
        }

        // Applied to childrenContainer, not contentContainer, and truncated to whole pixels.
        findViewById<LinearLayout>(R.id.childrenContainer).minimumHeight = contentMinHeight.toInt()
    }

}
