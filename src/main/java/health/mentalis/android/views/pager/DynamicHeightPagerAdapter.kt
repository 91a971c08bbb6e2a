/*
 * Supplies pages to a ViewPager by building each page view on demand through createView, from the
 * element list. It also reports the primary page to the enclosing DynamicHeightViewPager, so that
 * pager can size itself to that page.
 */
package health.mentalis.android.views.pager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class DynamicHeightPagerAdapter<ElementType>(
    private var elements: List<ElementType> = emptyList(),
    private val createView: (Int, ElementType) -> View
) :
    PagerAdapter() {


    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val view = createView(position, elements[position])
        // Each page is tagged with its index when it is created; the index does not change if the
        // element list is replaced.
        view.tag = position
        collection.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return elements.size
    }

    /**
     * The key object instantiateItem returns is the page view itself, so an identity check is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * This cast means the adapter works only inside a DynamicHeightViewPager; any other container
     * throws ClassCastException.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        (container as DynamicHeightViewPager).setCurrentView(obj as View)
        super.setPrimaryItem(container, position, obj)
    }


    /**
     * POSITION_NONE makes ViewPager destroy and rebuild every page after notifyDataSetChanged, so
     * updateElements redraws all pages, including ones whose position is unchanged.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    @Suppress("unused")
    fun updateElements(elements: List<ElementType>) {
        this.elements = elements
        notifyDataSetChanged()
    }

}
