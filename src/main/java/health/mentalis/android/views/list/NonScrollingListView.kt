/*
 * Lays adapter views out vertically in a LinearLayout instead of a scrolling list. Assigning an
 * adapter registers a DataSetObserver, and each change notification rebuilds the children from
 * getView. Existing child views are reused by position as convert views. The enabled state of this
 * view is pushed to every child after each reload and on setEnabled.
 */
package health.mentalis.android.views.list

import android.content.Context
import android.content.res.TypedArray
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.widget.BaseAdapter
import android.widget.LinearLayout
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.extensions.getChildren

class NonScrollingListView : LinearLayout, CustomView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        customViewUtil.initialize(this, null, null, attrs, defStyle, 0)
    }

    val children: List<View> get() = (0 until childCount).map { getChildAt(it) }

    /**
     * Assigned only in initialize; setting an adapter before that has run throws for an
     * uninitialized lateinit.
     */
    private lateinit var dataSetObserver: DataSetObserver
    var adapter: BaseAdapter? = null
        /**
         * Renamed for the JVM because the generated setter would clash with the explicit
         * setAdapter(BaseAdapter) below, since nullability is not part of the JVM signature.
         */
        @JvmName("updateAdapter") set(adapter) {
            if (field == adapter) return
            field?.unregisterDataSetObserver(dataSetObserver)
            this.removeAllViews()
            field = adapter
            field?.registerDataSetObserver(dataSetObserver)
            if (field != null) reloadChildViews()
        }

    override fun initialize(themeTypedArray: TypedArray?) {
        orientation = VERTICAL
        dataSetObserver = object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                reloadChildViews()
            }
        }
    }

    fun setAdapter(adapter: BaseAdapter) {
        this.adapter = adapter
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateChildrenEnabledState()
    }

    /**
     * Example: 5 children and a count of 3 rebind positions 0 to 2, replacing a child only when
     * getView returns a different view. Positions 4 and then 3 are then removed from the end so
     * the remaining indexes stay valid.
     */
    private fun reloadChildViews() {
        val oldCount = childCount
        val newCount = adapter!!.count

        val minCount = Math.min(oldCount, newCount)
        if (minCount > 0) {
            (0 until minCount).forEach {
                val oldView = getChildAt(it)
                val view = adapter!!.getView(it, oldView, this)

                if (oldView !== view) {
                    removeViewAt(it)
                    addView(view, it)
                }
            }
        }

        if (minCount < newCount)
            (minCount until newCount).forEach {
                addView(adapter!!.getView(it, null, this))
            }

        if (minCount <= oldCount - 1) {
            (minCount..oldCount - 1).reversed().forEach {
                removeViewAt(it)
            }
        }

        updateChildrenEnabledState()

        requestLayout()
    }

    private fun updateChildrenEnabledState() {
        children.forEach { it.isEnabled = isEnabled }
    }
}
