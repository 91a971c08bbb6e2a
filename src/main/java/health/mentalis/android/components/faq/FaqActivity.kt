/*
 * Shows a titled, scrollable list of FAQ entries in which opening one answer animates the
 * previously open one closed. The presenter calls initialize with the title and entries, which
 * builds a RecyclerView adapter of FaqEntryView rows. The open entry is tracked twice: as data in
 * selectedElement and as the row currently showing it in selectedView. Both are needed because
 * rows are recycled and can switch entries. Each row reports its taps back through collapse and
 * expand callbacks, which update this pair.
 */
package health.mentalis.android.components.faq

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.expandable.ExpandableView
import health.mentalis.android.views.list.DefaultRecyclerAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.faq.FaqEntryData
import health.mentalis.shared.components.faq.FaqPresenter
import health.mentalis.shared.components.faq.FaqScreen
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class FaqActivity : AbstractPresenterActivity<FaqScreen, FaqPresenter>(), FaqScreen {

    /**
     * Entry whose answer is open, or null; it names data rather than a row, so it survives
     * scrolling.
     */
    private var selectedElement: FaqEntryData? = null
    /**
     * Row currently bound to selectedElement, or null while no bound row shows that entry.
     */
    private var selectedView: FaqEntryView? = null

    private lateinit var adapter: DefaultRecyclerAdapter<FaqEntryData>

    override fun createPresenter(): FaqPresenter {
        return FaqPresenter(this.getServiceLocator(), this)
    }

    override fun initialize(title: String, faqEntries: List<FaqEntryData>) {
        setTitle(title)
        adapter = DefaultRecyclerAdapter(faqEntries, { FaqEntryView(this) },
            onBindView = buildAdapterCallback { view: FaqEntryView, element: FaqEntryData ->
                // A recycled view that showed the selected entry is reset before it is rebound
                if (selectedView == view) {
                    selectedView?.findViewById<ExpandableView>(R.id.faqEntryContentContainer)?.collapseImmediately()
                    selectedView = null
                }
                // Rebinding the selected entry makes this row the tracked open row again, so a
                // later expand elsewhere can collapse it.
                if (selectedElement == element) {
                    selectedView = view
                }
                view.bind(this, element, selectedElement == element, {
                    // Collapsing only clears the selection when this row holds the selected entry;
                    // collapsing any other row leaves it untouched.
                    if (selectedElement == element) {
                        selectedElement = null
                        selectedView = null
                    }
                }, {
                    // Re-expanding the tracked row does nothing; otherwise the old row is
                    // collapsed with animation and this entry becomes the selection.
                    if (selectedView != view) {
                        selectedView?.findViewById<ExpandableView>(R.id.faqEntryContentContainer)?.collapse()
                        selectedElement = element
                        selectedView  = view
                    }
                })
            }
        )
        findViewById<RecyclerView>(R.id.faqList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.faqList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.faqList).adapter = adapter
    }
}
