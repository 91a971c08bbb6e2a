/*
 * Renders one section of a weighted list result: a header with the section name, the total of its
 * item values and an icon that depends on the section type, followed by a non-scrolling list of
 * the section's items. initialize builds the item adapter and attaches it to the inner list. bind
 * then fills the header and hands the items to that adapter, so initialize must run before the
 * first bind.
 */
package health.mentalis.android.views.task.list

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.button.RoundImageButton
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback

class WeightedListResultSectionView : LinearLayout, CustomView {

    /**
     * Set only in initialize; because it is lateinit, reading it in bind before initialize has run
     * throws.
     */
    private lateinit var adapter: DefaultListAdapter<WeightedListResultView.Item>

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_weighted_list_result_section,
            attrs = attrs,
            defStyleAttr = defStyleAttr
        )
    }

    /**
     * This is not the CustomView hook that takes a TypedArray; the parent list calls it once for
     * each created row view, before any bind.
     */
    fun initialize() {
        adapter = DefaultListAdapter(
            createView = {
                WeightedListResultSectionItemView(context)
            },
            onBindView = buildAdapterCallback { view: WeightedListResultSectionItemView, _, element: WeightedListResultView.Item ->
                view.bind(element)
            }
        )
        val listView = findViewById<NonScrollingListView>(R.id.listView)
        listView.adapter = adapter
    }

    fun bind(section: WeightedListResultView.Section) {
        orientation = VERTICAL
        findViewById<TextView>(R.id.nameTextView).text = section.name
        // The header total is the plain sum of the item values, e.g. items worth 3, 2 and -1 show
        // "4".
        findViewById<TextView>(R.id.valueTextView).text = section.items.sumOf { it.value }.toString()
        updateImageView(section.type)
        adapter.updateElements(section.items)
    }

    private fun updateImageView(type: WeightedListResultSectionType) {
        // The when covers both section types, so each type maps to exactly one arrow drawable and
        // one background color.
        val (image, imageColor) = when(type) {
            WeightedListResultSectionType.Positive -> R.drawable.icon_arrow_positive to R.color.light_olive_green
            WeightedListResultSectionType.Negative -> R.drawable.icon_arrow_negative to R.color.clay
        }
        findViewById<RoundImageButton>(R.id.iconView).apply {
            setImageResourceId(image)
            // The glyph stays white for both types; only the circle background follows the section
            // type.
            setImageColorId(R.color.white)
            setBackgroundColorId(imageColor)
            setImagePadding(
                resources.getDimension(R.dimen.weighted_list_result_section_view_image_padding).toInt()
            )
        }
    }
}
