/*
 * Provides shared helpers for custom views: it inflates a layout into the view and passes styled
 * attributes to its initialize hook. It also wraps a parent's saved state in a Bundle with the
 * view's own values and unwraps it again. Save and restore share one fixed key, so
 * onRestoreInstanceState expects a Bundle made by onSaveInstanceState.
 */
package health.mentalis.android.views.util

import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import health.mentalis.android.views.CustomView

class CustomViewUtilImpl : CustomViewUtil {
    override fun initialize(
        customView: CustomView,
        layoutResId: Int?,
        attributeStyle: IntArray?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // Throws ClassCastException if the CustomView is not a ViewGroup.
        val customViewGroup: ViewGroup = customView as ViewGroup

        layoutResId?.let {
            // Passing the view as root attaches the inflated children directly to it.
            View.inflate(customViewGroup.context, it, customViewGroup)
        }

        // Styled attributes are only read when both attrs and a styleable array are given;
        // otherwise initialize receives null.
        if (attrs != null && attributeStyle != null) {
            val typedArray = customViewGroup.context.theme.obtainStyledAttributes(
                attrs,
                attributeStyle,
                defStyleAttr,
                defStyleRes
            )
            try {
                customView.initialize(typedArray)
            } finally {
                // Recycling in finally returns the TypedArray even if initialize throws.
                typedArray.recycle()
            }
        } else {
            customView.initialize(null)
        }
    }

    override fun onSaveInstanceState(instanceState: Parcelable?, saveInstanceState: Bundle.() -> Unit): Parcelable {
        return Bundle().apply {
            putParcelable(
                CUSTOM_VIEW_INSTANCE_STATE_KEY_DEFAULT,
                instanceState // Storing parents instance state
            )
            // The callback writes into the same Bundle, so its keys must differ from the
            // parent-state key.
            saveInstanceState()
        }
    }

    override fun onRestoreInstanceState(
        state: Parcelable?,
        restoreInstanceState: Bundle.() -> Unit
    ): Parcelable? {
        // Casting throws if state is not a Bundle. apply returns the stored parent state after the
        // callback has read the whole Bundle.
        return if (state != null) {
            (state as Bundle).getParcelable<Parcelable>(CUSTOM_VIEW_INSTANCE_STATE_KEY_DEFAULT)
                .apply {
                    state.let {
                        restoreInstanceState(it)
                    }
                }
        } else {
            null
        }
    }

    override fun relocateChildViews(
        sourceContainerView: ViewGroup,
        destinationContainerView: ViewGroup,
        shouldMoveChild: (Int, View) -> Boolean
    ) {
        // Children are collected before any are removed. Removing during the index loop would
        // shift later children down and skip them; with A, B, C and A and B matching, removing A
        // would move B to index 0 while the loop goes on to index 1.
        val viewsToMove = mutableListOf<View>()
        for (index in 0 until sourceContainerView.childCount) {
            val child = sourceContainerView.getChildAt(index)

            if (shouldMoveChild(index, child)) {
                viewsToMove.add(child)
            }
        }

        viewsToMove.forEach { child ->
            sourceContainerView.removeView(child)
            destinationContainerView.addView(child)
        }
    }

    companion object {
        private const val CUSTOM_VIEW_INSTANCE_STATE_KEY_DEFAULT =
            "CUSTOM_VIEW_INSTANCE_STATE_KEY_DEFAULT"
    }
}
