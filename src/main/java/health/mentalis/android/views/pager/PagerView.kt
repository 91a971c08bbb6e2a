/*
 * A pager with a tab indicator, built around a DynamicHeightViewPager. It reads the resize mode,
 * heights, page margin and tab spacing from XML and keeps the tab row hidden unless the adapter
 * has at least two pages. initialize must run before setPagerAdapter, because it creates the data
 * set observer that setPagerAdapter registers on each adapter.
 */
package health.mentalis.android.views.pager

import android.content.Context
import android.content.res.TypedArray
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.CustomViewUtil
import health.mentalis.android.views.util.XmlAttributesUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class PagerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),CustomView {

    private var pagerAdapter: DynamicHeightPagerAdapter<*>? = null
    /**
     * Assigned in initialize; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSetObserver: DataSetObserver

    init {
        customViewUtil.initialize(this, R.layout.view_pager, R.styleable.PagerView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        xmlAttributesUtil.parseAttributeEnum(
            typedArray,
            R.styleable.PagerView_heightResizeType,
            DynamicHeightViewPager.HeightResizeType::class
        )?.let { heightResizeType ->
            setHeightResizeType(heightResizeType)
        }

        xmlAttributesUtil.parseAttributeDimension(typedArray, R.styleable.PagerView_pageHeight)?.let { pageHeight ->
            setPageHeight(pageHeight)
        }

        xmlAttributesUtil.parseAttributeDimension(typedArray, R.styleable.PagerView_maxPageHeight)?.let { maxPageHeight ->
            setMaxPageHeight(maxPageHeight)
        }

        xmlAttributesUtil.parseAttributeDimension(typedArray, R.styleable.PagerView_pageMargin)?.let { pageMargin ->
            setPageMargin(pageMargin)
        }

        xmlAttributesUtil.parseAttributeDimension(typedArray, R.styleable.PagerView_tabMarginTop)?.let { tabMarginTop ->
            setTabMarginTop(tabMarginTop)
        }

        super.initialize(typedArray)

        // Fires when the adapter calls notifyDataSetChanged, for example from updateElements, so
        // that tab visibility follows the new page count.
        dataSetObserver = object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                updateTabLayout()
            }
        }

        // Passing true for autoRefresh makes the tab layout rebuild its tabs when the adapter's
        // data changes.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager),true)
    }


    fun setPagerAdapter(pagerAdapter: DynamicHeightPagerAdapter<*>) {
        // Setting the same adapter again returns early, so the observer is never registered twice
        // on one adapter.
        if (this.pagerAdapter == pagerAdapter) {
            return
        }
        // The observer is removed from the old adapter first, so later changes to that adapter no
        // longer toggle the tabs.
        this.pagerAdapter?.unregisterDataSetObserver(dataSetObserver)
        this.pagerAdapter = pagerAdapter
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        pagerAdapter.registerDataSetObserver(dataSetObserver)
        updateTabLayout()
        // In highest-page mode, every page must stay attached for measurement. With four pages the
        // limit becomes 4; it is computed only here, from the count at this moment.
        if (findViewById<DynamicHeightViewPager>(R.id.viewPager).heightResizeType ==
            DynamicHeightViewPager.HeightResizeType.RESIZE_TO_HIGHEST_PAGE){
            findViewById<DynamicHeightViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter.count
        }
    }

    fun getCurrentItem() = findViewById<ViewPager>(R.id.viewPager).currentItem

    fun setCurrentItem(index: Int, smoothScroll: Boolean) {
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index, smoothScroll)
    }

    fun setHeightResizeType(heightResizeType: DynamicHeightViewPager.HeightResizeType) {
        findViewById<DynamicHeightViewPager>(R.id.viewPager).heightResizeType = heightResizeType
    }

    /**
     * Replaces the pager's layout params with LinearLayout params of full width; the float is
     * truncated, so 120.7 becomes 120.
     */
    fun setPageHeight(height: Float) {
        findViewById<DynamicHeightViewPager>(R.id.viewPager).layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
    }

    fun setMaxPageHeight(height: Float) {
        // The value is truncated to whole pixels and used as the cap in onMeasure.
        findViewById<DynamicHeightViewPager>(R.id.viewPager).maxHeight = height.toInt()
    }

    fun setPageMargin(margin: Float) {
        findViewById<DynamicHeightViewPager>(R.id.viewPager).also {
            it.pageMargin = margin.toInt()
        }
    }

    /**
     * Only the top margin changes; the existing left, right and bottom margins are read back and
     * kept.
     */
    fun setTabMarginTop(margin: Float) {
        (findViewById<TabLayout>(R.id.tabLayout).layoutParams as ViewGroup.MarginLayoutParams).apply {
            val left = this.leftMargin
            val right = this.rightMargin
            val bottom = this.bottomMargin
            setMargins(left, margin.toInt(), right, bottom)
        }
    }

    /**
     * Tabs are shown only for two or more pages; with no adapter, no pages or one page, they are
     * GONE.
     */
    private fun updateTabLayout() {
        if ((pagerAdapter?.count ?: 0) > 1) {
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        } else {
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        }
    }
}
