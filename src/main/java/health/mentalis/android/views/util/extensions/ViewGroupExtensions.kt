/*
 * Typed reads of a ViewGroup's children, either all of them in index order or one by index.
 */
package health.mentalis.android.views.util.extensions

import android.view.View
import android.view.ViewGroup

inline fun <reified ChildViewType: View> ViewGroup.getChildren(): List<ChildViewType> {
    val result = mutableListOf<ChildViewType>()
    for (childIndex in 0..(this.childCount - 1) ) {
        // The cast throws when a child is not of the requested type; a childless group gives an
        // empty list.
        val childView = this.getChildAt(childIndex) as ChildViewType

        result.add(childView)
    }

    return result
}

/**
 * Gives null on a type mismatch.
 */
inline fun <reified ChildViewType: View> ViewGroup.getChild(index: Int)
        = (this.getChildAt(index) as? ChildViewType)

val ViewGroup.children: List<View> @JvmName("getChildViews") get() = getChildren()
