/*
 * Shows the a card by itself above a two-page pager that compares the b and c cards with their new
 * versions. setItems fills the a card and builds both pages. Layout listeners on each page's cards
 * store the card's contentContainer and its height in fields chosen by page position. A task
 * posted to the pager then stretches the shorter card of each pair to the taller height, so
 * matching cards are the same size on both pages. The posted task reads whatever the listeners
 * have stored by the time it runs.
 */
package health.mentalis.android.views.task.compare

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.pager.DynamicHeightPagerAdapter
import health.mentalis.android.views.pager.PagerView
import health.mentalis.android.views.task.card.CardView

class AbcModelCompareView : FrameLayout, CustomView {

    constructor(context: Context) : this(context = context, attrs = null)
    constructor(context: Context, attrs: AttributeSet?) : this(context = context, attrs = attrs, defStyleAttr = 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        customViewUtil.initialize(
            customView = this,
            layoutResId = R.layout.view_abc_model_compare,
            attrs = attrs,
            defStyleAttr = defStyleAttr
        )
    }

    /**
     * A height of -1 means no listener has recorded that card yet. The View fields hold each
     * card's contentContainer, which is the view whose height gets changed.
     */
    private var bCardView: View? = null
    private var bCardHeight = -1
    private var cCardView: View? = null
    private var cCardHeight = -1
    private var bNewCardView: View? = null
    private var bNewCardHeight = -1
    private var cNewCardView: View? = null
    private var cNewCardHeight = -1
    /**
     * The old b and c items go on the Left page (position 0), and the new ones go on the Right
     * page (position 1).
     */
    fun setItems(aItem: AbcModelCompareItem, bItem: AbcModelCompareItem, cItem: AbcModelCompareItem, bNewItem: AbcModelCompareItem, cNewItem: AbcModelCompareItem) {
        findViewById<CardView>(R.id.aCardView).titleText = aItem.title
        findViewById<TextView>(R.id.aTextView).text = aItem.text

        val items = listOf(
            AbcModelComparePageItem(
                viewType = AbcModelComparePageItem.ViewType.Left,
                bAbcModelCompareItem = bItem,
                cAbcModelCompareItem = cItem
            ),
            AbcModelComparePageItem(
                viewType = AbcModelComparePageItem.ViewType.Right,
                bAbcModelCompareItem = bNewItem,
                cAbcModelCompareItem = cNewItem
            )
        )

        val pagerAdapter = DynamicHeightPagerAdapter(
            elements = items,
            createView = { position, pagerItem ->
                this.tag = position
                AbcModelComparePageView(context).apply {
                    // The page is taken from items by position, so the list order decides which
                    // page is Left and which is Right.
                    initialize(items[position])

                    // This runs on every layout pass, so the stored height tracks the container's
                    // latest size. Position 0 writes the old b fields, and any other position
                    // writes the new ones.
                    findViewById<CardView>(R.id.bCardView).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                        if (position == 0) {
                            bCardView = v.findViewById<LinearLayout>(R.id.contentContainer)
                            bCardHeight = v.findViewById<LinearLayout>(R.id.contentContainer).height
                        } else {
                            bNewCardView = v.findViewById<LinearLayout>(R.id.contentContainer)
                            bNewCardHeight = v.findViewById<LinearLayout>(R.id.contentContainer).height
                        }
                    }
                    // The c cards follow the same rule as the b cards, using their own four
                    // fields.
                    findViewById<CardView>(R.id.cCardView).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                        if (position == 0) {
                            cCardView = v.findViewById<LinearLayout>(R.id.contentContainer)
                            cCardHeight = v.findViewById<LinearLayout>(R.id.contentContainer).height
                        } else {
                            cNewCardView = v.findViewById<LinearLayout>(R.id.contentContainer)
                            cNewCardHeight = v.findViewById<LinearLayout>(R.id.contentContainer).height
                        }
                    }
                }
            }
        )
        // Give the matching cards on both pages the taller of their two heights
        findViewById<PagerView>(R.id.pager).post {
            // Example: with bCardHeight 120 and bNewCardHeight 200, the old container is set to
            // 200. On a tie, or when the old card is taller, the new container gets the old height
            // instead.
            if (bCardHeight < bNewCardHeight) {
                setCardHeight(bCardView, bNewCardHeight)
            } else {
                setCardHeight(bNewCardView, bCardHeight)
            }
            if (cCardHeight < cNewCardHeight) {
                setCardHeight(cCardView, cNewCardHeight)
            } else {
                setCardHeight(cNewCardView, cCardHeight)
            }
        }


        // The adapter is attached after post was called, but the posted task runs later from the
        // message queue, after this method has returned.
        findViewById<PagerView>(R.id.pager).setPagerAdapter(pagerAdapter = pagerAdapter)
    }

    /**
     * A null view or missing layout params leaves everything unchanged. Reassigning layoutParams
     * makes the view lay out again at the new height.
     */
    private fun setCardHeight(cardView: View?, cardHeight: Int) {
        val layoutParams = cardView?.layoutParams
        layoutParams?.height = cardHeight
        if (layoutParams != null) {
            cardView?.layoutParams = layoutParams
        }
    }
}
