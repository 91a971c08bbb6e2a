/*
 * Shows a weighted list result as a list of sections followed by a summary of the positive and
 * negative totals. initialize creates the section adapter, attaches it to the non-scrolling list
 * and pushes the current totals to the summary view. setSections later swaps the data and
 * recomputes those totals. Each section row gets its own item adapter through the onCreateView
 * callback before it is bound. Description texts pass straight to the summary view, which decides
 * which one to show.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback

class WeightedListResultView : LinearLayout, CustomView {

    /**
     * Assigned only in initialize, so calling setSections before initialize throws on this
     * lateinit field.
     */
    private lateinit var adapter: DefaultListAdapter<Section>
    /**
     * Kept alongside the adapter because the summary totals are recomputed from this list, not
     * read back from the adapter.
     */
    private var sections = emptyList<Section>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customViewUtil.initialize(this, R.layout.view_weighted_list_result, null, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL
        // The adapter is seeded with the sections field, which holds the empty default until
        // setSections runs.
        adapter = DefaultListAdapter(
            elements = sections,
            createView = {
                WeightedListResultSectionView(context)
            },
            onCreateView = buildAdapterCallback { view: WeightedListResultSectionView ->
                view.initialize()
            },
            onBindView = buildAdapterCallback { view: WeightedListResultSectionView, _, element: Section ->
                view.bind(element)
            }
        )
        val listView = findViewById<NonScrollingListView>(R.id.listView)
        listView.adapter = adapter
        // With no sections yet, both totals are zero and the summary shows its equal-values
        // description.
        updateSummaryView()
    }

    fun setSections(sections: List<Section>) {
        this.sections = sections
        // The field is assigned first so that updateSummaryView sums the new list.
        adapter.updateElements(sections)
        updateSummaryView()
    }

    /**
     * Forwards the three texts; the summary view shows the one that matches its current totals, or
     * hides the text if that one is null.
     */
    fun setDescriptionText(
        descriptionPositiveValueHigher: String?,
        descriptionNegativeValueHigher: String?,
        descriptionValuesEqual: String?
    ) {
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setDescriptionTextPositiveValueHigher(
            descriptionPositiveValueHigher
        )
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setDescriptionTextNegativeValueHigher(
            descriptionNegativeValueHigher
        )
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setDescriptionTextValuesEqual(
            descriptionValuesEqual
        )
    }

    private fun updateSummaryView() {
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setPositiveValue(
            calculateSum(
                sections = sections,
                type = WeightedListResultSectionType.Positive
            )
        )
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setPositiveValueText(
            resources.getString(R.string.weighted_list_result_summary_view_positive)
        )
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setNegativeValue(
            calculateSum(
                sections = sections,
                type = WeightedListResultSectionType.Negative
            )
        )
        findViewById<WeightedListResultSummaryView>(R.id.summaryView).setNegativeValueText(
            resources.getString(R.string.weighted_list_result_summary_view_negative)
        )
    }

    /**
     * Sums the item values of every section of the given type. For example, two Positive sections
     * with items 2 and 3 and with item 4, plus a Negative section with item 1, give 9 for Positive
     * and 1 for Negative. An empty list gives 0.
     */
    private fun calculateSum(sections: List<Section>, type: WeightedListResultSectionType): Int {
        return sections
            .filter { it.type == type }
            .sumOf { section ->
                section.items.sumOf { it.value }
            }
    }

    /**
     * type decides which summary total the section adds to and which icon its header shows.
     */
    data class Section(
        val type: WeightedListResultSectionType,
        val name: String,
        val items: List<Item>
    )


    data class Item(
        val text: String,
        val value: Int
    )
}
