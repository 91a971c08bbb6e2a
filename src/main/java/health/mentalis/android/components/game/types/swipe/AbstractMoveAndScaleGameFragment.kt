/*
 * Sizes a square stimulus view to fit its measured container and maps one vertical "factor" onto
 * the stimulus's vertical offset and scale together. onInitialize reads the container's measured
 * size, so the container must already be laid out when it runs. Subclasses then set factor and
 * call onFactorUpdate, or call resetStimuliPosition to recentre the stimulus.
 */
package health.mentalis.android.components.game.types.swipe

import android.widget.RelativeLayout
import health.mentalis.android.R
import health.mentalis.android.components.game.types.StimuliGameFragment
import health.mentalis.android.components.game.types.StimulusView

abstract class AbstractMoveAndScaleGameFragment : StimuliGameFragment() {

    protected var stimulusSize: Int = 0
    protected var halfViewportHeight: Float = 0f

    protected var factor: Float = 0f

    override fun onInitialize() {
        super.onInitialize()

        calculateWidthAndHeight()
    }

    private fun calculateWidthAndHeight() {
        val containerWidth = view!!.findViewById<RelativeLayout>(R.id.containerView).measuredWidth
        val containerHeight = view!!.findViewById<RelativeLayout>(R.id.containerView).measuredHeight

        // The stimulus starts one container width off to the left and stays there until
        // resetStimuliPosition moves it back.
        view!!.findViewById<StimulusView>(R.id.stimulusView).translationX = -containerWidth.toFloat()

        // Side is 80% of the width, using integer division first, capped at half the height: width
        // 1080 and height 1600 give 864 against 800, so 800.
        stimulusSize = containerWidth / 10 * 8
        stimulusSize = if (stimulusSize < containerHeight / 2) stimulusSize else containerHeight / 2

        val params = view!!.findViewById<StimulusView>(R.id.stimulusView).layoutParams as RelativeLayout.LayoutParams
        params.width = stimulusSize
        params.height = stimulusSize
        view!!.findViewById<StimulusView>(R.id.stimulusView).layoutParams = params

        halfViewportHeight = containerHeight / 2f
    }

    protected fun resetStimuliPosition() {
        view!!.findViewById<StimulusView>(R.id.stimulusView).translationX = 0f

        factor = 0f
        onFactorUpdate()
    }

    protected fun onFactorUpdate() {
        // Factor 1 moves the stimulus down by half the container height, and factor -1 moves it up
        // by the same amount.
        view!!.findViewById<StimulusView>(R.id.stimulusView).translationY = halfViewportHeight * factor

        // Factor 1 gives scale 1.5 and factor -1 gives 0.5; any factor below -2 would give a
        // negative scale, so it is clamped to 0.
        var scale = 0.5f * factor + 1
        if (scale < 0) {
            scale = 0f
        }

        view!!.findViewById<StimulusView>(R.id.stimulusView).scaleX = scale
        view!!.findViewById<StimulusView>(R.id.stimulusView).scaleY = scale
    }
}
