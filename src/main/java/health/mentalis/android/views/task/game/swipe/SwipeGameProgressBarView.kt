package health.mentalis.android.views.task.game.swipe

import android.content.Context
import android.content.res.TypedArray
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.views.CustomView

class SwipeGameProgressBarView @JvmOverloads constructor(
    contexts: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(contexts, attrs, defStyleAttr), CustomView {

    /**
     * Kept as a Double so the per-item sizes in onResize keep their fractions until the final
     * toInt().
     */
    private var containerWidth: Double = 0.toDouble()

    /**
     * Items with an index below progress are filled. For example, progress 3 with max 5 fills the
     * first three.
     */
    var progress: Int = 0
        set(value) {
            field = value
            updateProgress()
        }
    var max: Int = 0
        set(value) {
            field = value
            updateMax()
        }

    /**
     * Holds the item views in the same order as the children. removeItemView removes from both at
     * once so their indexes stay aligned.
     */
    private val progressViews = ArrayList<ImageView>()

    private val itemHeight =
        resources.getDimensionPixelSize(R.dimen.swipe_game_progress_bar_item_height)
    private val itemWidth = resources.getDimensionPixelSize(R.dimen.swipe_game_progress_bar_item_width)
    private val itemMargin =
        resources.getDimensionPixelSize(R.dimen.swipe_game_progress_bar_item_margin)

    init {
        customViewUtil.initialize(this, null, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        // set orientation and gravity for the layout
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL

        // add as many entries as progress bar is set up for
        for (i in 0 until max) {
            addItemView(i)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // save own width
        containerWidth = w.toDouble()

        // relayout the items once the new width is known, so the progress bar never gets wider than the view
        Handler().post { onResize() }
    }

    // on resize shrink the items so they fit into the container width
    private fun onResize() {
        // Worked example: width 20, margin 5 and max 10 give 245. In a 200 px container the margin
        // scales to 200 / 10 * 0.25 = 5.0 and each item to (200 - 45) / 10 = 15.5.
        val theoreticalWidth = itemWidth * max + (max - 1) * itemMargin
        if (theoreticalWidth <= containerWidth) return // if the items fit into the container
        // there's no need to resize anything
        val marginCoefficient = itemMargin.toDouble() / itemWidth
        val itemMarginActual = containerWidth / max * marginCoefficient // scale the margin (space between item views) to the container width
        val itemWidthActual = (containerWidth - (max - 1) * itemMarginActual) / max // subtract the margins from the container and split the rest among the item views
        var drift = 0.0 // fractional pixels accumulated by rounding down
        // toInt() drops the fractional width and margin of every item. With 15.5 and 5.0 that
        // loses 0.5 px per item.
        val driftNeeded = itemWidthActual % 1 + itemMarginActual % 1
        var driftValue: Int
        for (i in 0 until max) {
            val view = progressViews[i]
            val params =
                LayoutParams(itemWidthActual.toInt(), itemHeight)
            if (i < max - 1) // add some margin to each item but the last
                params.marginEnd = itemMarginActual.toInt()
            driftValue = drift.toInt() // cast to int the current offset
            // Whole pixels are handed out only once the truncated drift is 2 or more.
            if (driftValue > 1) { // if enough whole pixels have been accumulated
                params.marginEnd += driftValue // add them to the current margin
                drift -= driftValue.toDouble()
            }
            view.layoutParams = params // assign layout params to view holders
            drift += driftNeeded // accumulate the rounding loss of this item
        }
    }

    /**
     * Adds progress bar indicating item view to group and holder
     */
    private fun addItemView(index: Int) {
        val view = ImageView(context)
        val params = LayoutParams(itemWidth, itemHeight)
        view.layoutParams = params
        // The index counts from 0 here, so every item except the last gets a margin.
        if (index < max - 1) params.marginEnd = itemMargin

        if (progress <= index) {
            view.background =
                ContextCompat.getDrawable(view.context, R.drawable.swipe_game_progress_bar_item_not_filled)
        } else {
            view.background =
                ContextCompat.getDrawable(view.context, R.drawable.swipe_game_progress_bar_item_filled)
        }
        progressViews.add(view)
        addView(view)
    }

    private fun removeItemView(index: Int) {
        progressViews.removeAt(index)
        removeViewAt(index)
    }

    private fun updateProgress() {
        for (i in 0 until max) {
            if (progress <= i) {
                getChildAt(i).background =
                    ContextCompat.getDrawable(context, R.drawable.swipe_game_progress_bar_item_not_filled)
            } else {
                getChildAt(i).background =
                    ContextCompat.getDrawable(context, R.drawable.swipe_game_progress_bar_item_filled)
            }
        }
    }

    private fun updateMax() {
        if (max > childCount)
            for (i in childCount until max)
                addItemView(i) // if max value increased add to the viewholder
        else if (max < childCount)
            for (i in max until childCount)
                // Each removal shifts the later children down, so index max always points at the
                // next surplus item.
                removeItemView(max)
        // The sizes depend on max, so they are recomputed after the item count changes.
        Handler().post { onResize() }
    }
}
