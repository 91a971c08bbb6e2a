/*
 * Builds a row of image buttons, one for each recognised input config class name, and lays them
 * out inside the inflated constraintLayout. setAvailableInputConfigs matches each name against the
 * class names of AudioInputConfig, ImageInputConfig and TextInputConfig and calls createButton for
 * each match. It then rebuilds the horizontal constraints from the layout's current children. Each
 * button's click reads onInputTypeSelectedListener when it fires and passes on the matching class
 * name.
 */
package health.mentalis.android.views.task.input

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintSet

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.extensions.getChildren
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.AudioInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ImageInputConfig
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.TextInputConfig
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.logging.factory.getLogger
import kotlinx.android.synthetic.main.view_select_input_type.view.constraintLayout

class SelectInputTypeView : LinearLayout, CustomView {

    /**
     * Used only to report config names that match none of the known input types.
     */
    private val logger by serviceLocator.getLogger(this)

    private var availableInputConfigs = listOf<String>()

    /**
     * Stays null until setOnInputTypeSelectedListener is called, so clicks before then do nothing.
     */
    private var onInputTypeSelectedListener: ((className: String) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        customViewUtil.initialize(this, R.layout.view_select_input_type, R.styleable.SelectInputTypeView, attrs, defStyleAttr, 0)
    }
    override fun initialize(typedArray: TypedArray?) {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setAvailableInputConfigs(availableInputConfigs: List<String>) {
        this.availableInputConfigs = availableInputConfigs
        // Buttons are added in list order, which becomes their left-to-right order in the chain;
        // an unknown name is logged and gets no button.
        availableInputConfigs.forEach { inputConfig ->
            when (inputConfig) {
                AudioInputConfig.getClassName() -> {
                    createButton(R.drawable.icon_input_config_audio, R.id.SelectInputTypeView_audioInputConfigButton) {
                        // The lambda reads the field at click time, so a listener set after the
                        // buttons exist still receives the click.
                        onInputTypeSelectedListener?.invoke(inputConfig)
                    }
                }

                ImageInputConfig.getClassName() -> {
                    createButton(R.drawable.icon_input_config_image, R.id.SelectInputTypeView_imageInputConfigButton) {
                        onInputTypeSelectedListener?.invoke(inputConfig)
                    }
                }

                TextInputConfig.getClassName() -> {
                    createButton(R.drawable.icon_input_config_text, R.id.SelectInputTypeView_textInputConfigButton) {
                        onInputTypeSelectedListener?.invoke(inputConfig)
                    }
                }

                else -> logger.e("input type '$inputConfig' not recognized")
            }
        }

        // Cloning starts from the layout's current constraints so that applyTo keeps them and only
        // adds the horizontal positioning.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        // Collects the ids of every child of the layout, including the buttons just added. With no
        // children, neither branch runs and the constraints are reapplied unchanged. For example,
        // an input of ["Text", "Audio"] gives two ids, which are spread across the width.
        val childIds = constraintLayout.getChildren<View>().map { it.id }.toIntArray()
        if (childIds.size == 1) {
            // A single button cannot form a chain, so it is centered horizontally instead
            constraintSet.centerHorizontally(childIds[0], ConstraintSet.PARENT_ID)
        } else if (childIds.size > 1) {
            // Chain all buttons horizontally from the parent's left to its right edge
            constraintSet.createHorizontalChain(
                ConstraintSet.PARENT_ID,
                ConstraintSet.LEFT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT,
                childIds,
                null,
                ConstraintSet.CHAIN_SPREAD
            )
        }

        constraintSet.applyTo(constraintLayout)
    }

    fun setOnInputTypeSelectedListener(onInputTypeSelectedListener: (className: String) -> Unit) {
        this.onInputTypeSelectedListener = onInputTypeSelectedListener
    }

    /**
     * Width and height come from dimension resources and are truncated to whole pixels by toInt.
     */
    private fun createButton(backgroundResourceId: Int, buttonId: Int, onClickListener: OnClickListener) {
        val params = LayoutParams(constraintLayout.layoutParams)
        params.width = resources.getDimension(R.dimen.input_type_view_button_width).toInt()
        params.height = resources.getDimension(R.dimen.input_type_view_button_height).toInt()

        val button = Button(context)
        button.id = buttonId
        button.layoutParams = params
        button.setBackgroundResource(backgroundResourceId)
        button.setOnClickListener(onClickListener)
        constraintLayout.addView(button)
    }
}
