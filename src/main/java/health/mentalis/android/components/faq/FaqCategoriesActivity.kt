/*
 * Lists FAQ categories in a ListView and forwards taps to the presenter. The presenter supplies
 * the categories through initialize. Each row is bound with its index and the total count so it
 * can number itself.
 */
package health.mentalis.android.components.faq

import android.widget.ListView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.faq.FaqCategoriesPresenter
import health.mentalis.shared.components.faq.FaqCategoriesScreen
import health.mentalis.shared.components.faq.FaqCategoryData
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class FaqCategoriesActivity : AbstractPresenterActivity<FaqCategoriesScreen, FaqCategoriesPresenter>(), FaqCategoriesScreen {
    private lateinit var adapter: DefaultListAdapter<FaqCategoryData>

    override fun createPresenter(): FaqCategoriesPresenter {
        return FaqCategoriesPresenter(this.getServiceLocator(), this)
    }

    override fun initialize(faqCategories: List<FaqCategoryData>) {
        // The adapter starts empty and is filled by updateElements only after it is attached to
        // the list.
        adapter = DefaultListAdapter(
            createView = { FaqCategoryItemView(this) },
            onBindView = buildAdapterCallback { view: FaqCategoryItemView, index: Int, faqCategory: FaqCategoryData ->
                view.bind(this, index, faqCategory, faqCategories.count())
            }
        )
        findViewById<ListView>(R.id.faqCategoryList).adapter = adapter
        adapter.updateElements(faqCategories)
    }

    /**
     * Called from row click listeners with the zero-based row index.
     */
    fun onFaqCategoryClicked(index: Int) {
        presenter.onFaqCategoryClicked(index)
    }
}
