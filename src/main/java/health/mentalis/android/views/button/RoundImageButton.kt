/*
 * Builds a round button from three stacked image views (icon, border and filled background), each
 * tinted with a color resource. Every setter stores its value in a field and then redraws only the
 * view it affects, so the fields are always the source of truth for a later full redraw.
 * initialize first applies the defaults to all views, then overrides them with any XML attributes
 * present, and finishes with the enabled state. Enabled or disabled appearance is delegated to an
 * alpha extension.
 */
package health.mentalis.android.views.button

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import health.mentalis.android.R
import health.mentalis.android.ui.getTintedDrawable
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.extensions.setEnabledOrDisabledAlpha

class RoundImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), CustomView {

    /**
     * Vertical padding goes to the top and bottom of the icon, horizontal padding to the left and
     * right.
     */
    private var imagePaddingVertical: Int = 0
    private var imagePaddingHorizontal: Int = 0

    private var imageResourceId: Int = R.drawable.icon_close
    private var imageColorId: Int = R.color.white

    /**
     * No setter changes the border or background drawables, only their tint colors.
     */
    private var borderResourceId: Int = R.drawable.circle_outline
    /**
     * The border is transparent by default and appears only after a border color is set.
     */
    private var borderColorId: Int = R.color.transparent

    private var backgroundResourceId: Int = R.drawable.circle
    private var backgroundColorId: Int = R.color.warm_blue

    init {
        customViewUtil.initialize(this, R.layout.view_round_image_button, R.styleable.RoundImageButton, attrs, defStyleAttr)
    }

    override fun initialize(typedArray: TypedArray?) {
        // Defaults are drawn before parsing, so any attribute missing from XML still leaves a
        // fully drawn button.
        updateAll()

        // Indices into the RoundImageButton styleable
        xmlAttributesUtil.parseAttributeDimension(typedArray, 4)?.let { setImagePadding(it.toInt()) }
        // A null result means the attribute is absent, and the default stays in place.
        xmlAttributesUtil.parseAttributeResourceId(typedArray, 5)?.let { setImageResourceId(it) }
        xmlAttributesUtil.parseAttributeResourceId(typedArray, 3)?.let { setImageColorId(it) }
        xmlAttributesUtil.parseAttributeResourceId(typedArray, 2)?.let { setBorderColorId(it) }
        xmlAttributesUtil.parseAttributeResourceId(typedArray, 1)?.let { setBackgroundColorId(it) }
        // Enabled state is applied last, after all drawables are set.
        xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)?.let { setEnabled(it) }
    }

    fun setImagePadding(imagePadding: Int) {
        // A single value pads the icon equally on all four sides.
        setImagePadding(imagePadding, imagePadding)
    }

    fun setImagePadding(imagePaddingVertical: Int, imagePaddingHorizontal: Int) {
        this.imagePaddingVertical = imagePaddingVertical
        this.imagePaddingHorizontal = imagePaddingHorizontal

        updateImagePadding()
    }

    fun setImageResourceId(imageResourceId: Int) {
        this.imageResourceId = imageResourceId

        updateImage()
    }

    fun setImageColorId(imageColorId: Int) {
        this.imageColorId = imageColorId

        updateImage()
    }

    fun setBackgroundColorId(backgroundColorId: Int) {
        this.backgroundColorId = backgroundColorId

        updateBackground()
    }

    fun setBorderColorId(borderColorId: Int) {
        this.borderColorId = borderColorId

        updateBorder()
    }

    /**
     * super runs first so the alpha extension sees the new enabled value.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        updateEnabledOrDisabled()
    }

    private fun updateAll() {
        updateImagePadding()
        updateImage()
        updateBorder()
        updateBackground()
        updateEnabledOrDisabled()
    }

    private fun updateImagePadding() {
        findViewById<ImageView>(R.id.imageView)
            .setPadding(imagePaddingHorizontal, imagePaddingVertical, imagePaddingHorizontal, imagePaddingVertical)
    }

    private fun updateImage() {
        findViewById<ImageView>(R.id.imageView)
            .setImageDrawable(context.getTintedDrawable(imageResourceId, imageColorId))
    }

    private fun updateBorder() {
        findViewById<ImageView>(R.id.borderView)
            .setImageDrawable(context.getTintedDrawable(borderResourceId, borderColorId))
    }

    private fun updateBackground() {
        findViewById<ImageView>(R.id.backgroundView)
            .setImageDrawable(context.getTintedDrawable(backgroundResourceId, backgroundColorId))
    }

    private fun updateEnabledOrDisabled() {
        setEnabledOrDisabledAlpha()
    }
}
