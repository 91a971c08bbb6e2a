package health.mentalis.android.views.util

import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import health.mentalis.android.views.CustomView

/**
 * Shared helpers for custom views. CustomViewUtilImpl casts every CustomView to ViewGroup, so
 * implementers must be ViewGroups. Saved state puts the parent's state and the view's own values
 * into one Bundle. onRestoreInstanceState casts its state to Bundle, so it must get a state
 * produced by onSaveInstanceState.
 */
interface CustomViewUtil {
    /**
     * Inflates [layoutResId] into [customView] and initializes it according to [attrs] and [attributeStyle].
     * Calls [CustomView.initialize]
     * If [attrs] or [attributeStyle] are null: calls [CustomView.initialize] with null as [android.content.res.TypedArray].
     */
    fun initialize(
        customView: CustomView,
        layoutResId: Int?,
        attributeStyle: IntArray? = null,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
    )

    /**
     * Invoke to save view's instance state
     *  view.onSaveInstanceState return customViewUtil.onSaveInstanceState(...){
     * super.onSaveInstanceState()
     *}
     * @return new instance state containing your custom view state and the instance state of its parent.
     */
    fun onSaveInstanceState(instanceState: Parcelable?, saveInstanceState: Bundle.() -> Unit): Parcelable?

    /**
     * Invoke to restore view's instance state
     *  view.onRestoreInstanceState(state: Parcelable){
     *      super.onRestoreInstanceState(customViewUtil.onRestoreInstanceState(state){
     *      })
     *  }
     *  @param restoreInstanceState get called if [state] is not null.
     * @return the previously saved instance state of it's parent.
     */
    fun onRestoreInstanceState(state: Parcelable?, restoreInstanceState: Bundle.() -> Unit): Parcelable?

    /**
     * Moves certain [View]s from [sourceContainerView] to [destinationContainerView] if [shouldMoveChild] returns true for
     * [View] at given ([View]s) zero-based index in [sourceContainerView].
     */
    fun relocateChildViews(
        sourceContainerView: ViewGroup,
        destinationContainerView: ViewGroup,
        shouldMoveChild: (Int, View) -> Boolean
    )
}
