/*
 * Shows one card per participant input list item, and each card wraps a child view built by the
 * caller's createView lambda. initialize stores the managers and block, then hands a
 * DefaultListAdapter to a NonScrollingListView. Each bind styles a CardView, sets its title from a
 * referenced property or from the block title, and records the created child in contentViews.
 * Lifecycle events, activity results, read-only mode, validity and state updates go to every
 * recorded child.
 */
package health.mentalis.android.components.contentblock.items.input.configurable

import android.content.Context
import android.content.Intent
import android.util.AttributeSet

import health.mentalis.android.R
import health.mentalis.android.components.contentblock.items.input.ConfigurableInputContentBlockItemView
import health.mentalis.android.components.contentblock.items.input.configurable.carditem.AbstractCardItemView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.task.card.CardHorizontalOffset
import health.mentalis.android.views.task.card.CardIndentMode
import health.mentalis.android.views.task.card.CardStyle
import health.mentalis.android.views.task.card.CardView
import health.mentalis.android.views.task.title.TitleStyle
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.manager.trainings.TaskStateManager
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.properties.StringParticipantItemProperty

class CardListContentView : AbstractConfigurableInputContentBlockContentView {
    private lateinit var taskPageManager: TaskPageManager
    private lateinit var taskStateManager: TaskStateManager
    private lateinit var contentBlock: ConfigurableInputContentBlock
    private lateinit var inputListItems: List<ParticipantInputListItem>
    /**
     * Filled only as the adapter binds rows, never directly by initialize, so the forwarding
     * methods below reach only children bound so far.
     */
    lateinit var contentViews: MutableList<AbstractCardItemView>

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun initialize(
        taskPageManager: TaskPageManager,
        taskStateManager: TaskStateManager,
        contentBlockItemView: ConfigurableInputContentBlockItemView,
        contentBlock: ConfigurableInputContentBlock,
        inputListItems: List<ParticipantInputListItem>,
        createView: (itemParticipantInputListItem: ParticipantInputListItem, cardView: CardView) -> AbstractCardItemView,
    ) {
        this.taskPageManager = taskPageManager
        this.taskStateManager = taskStateManager
        this.contentBlockItemView = contentBlockItemView
        this.contentBlock = contentBlock
        this.inputListItems = inputListItems
        // Reset before the adapter is built so that binding always appends to an empty list.
        contentViews = mutableListOf()

        val listAdapter = DefaultListAdapter(
            elements = inputListItems,
            createView = { CardView(context) },
            onBindView = buildAdapterCallback { cardView: CardView, _: Int, inputListItem: ParticipantInputListItem ->
                // Set title
                if (contentBlock.referenceInputInputContentBlockUuid != null) {
                    // With a reference block set, the title is that block's string property for
                    // the same list item. The cast throws if the manager returns null or another
                    // property type.
                    val referenceItemProperty = taskStateManager.getReferenceItemProperty<StringParticipantItemProperty>(
                        inputListItem = inputListItem,
                        configurableInputContentBlock = contentBlock,
                    ) as StringParticipantItemProperty
                    cardView.titleText = referenceItemProperty.string
                    // A property flagged isPredefinedAppContent gets Headline, and any other gets
                    // UserLabel.
                    cardView.titleStyle = if (referenceItemProperty.isPredefinedAppContent) {
                        TitleStyle.Headline
                    } else TitleStyle.UserLabel
                } else {
                    val title = contentBlock.title
                    // Without a reference, the block title is used only for a single-item list
                    // with a non-empty title. With three items, or a title of "", no card gets a
                    // title and its title fields stay unset.
                    if (inputListItems.size == 1 && title != null && title.isNotEmpty()) {
                        cardView.titleText = title
                        cardView.titleStyle = TitleStyle.Headline
                    }
                }
                // Set card style
                cardView.cardStyle = CardStyle.Edit
                cardView.cardHorizontalOffset = CardHorizontalOffset.Large
                cardView.cardIndentMode = CardIndentMode.None
                // getDimension returns the resource value in pixels as a Float.
                cardView.contentMinHeight = resources.getDimension(R.dimen.content_block_view_card_min_height)
                // Add content view
                val contentView = createView.invoke(inputListItem, cardView)
                contentViews.add(contentView)
                cardView.addChildView(contentView)
            },
        )
        val listView = NonScrollingListView(context)
        listView.adapter = listAdapter
        // The list view is the only child this FrameLayout gets from initialize.
        addView(listView)
    }

    override fun onShow() {
        contentViews.forEach { it.onShow() }
    }

    override fun onHide() {
        contentViews.forEach { it.onHide() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        contentViews.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * map calls isValid on every child before all combines the results, so no child is skipped
     * after the first invalid one. An empty contentViews counts as valid.
     */
    override fun isValid(): Boolean = contentViews
        .map(AbstractCardItemView::isValid)
        .all { it }

    override fun setReadOnlyMode(readOnlyMode: Boolean) = contentViews.forEach {
        it.setReadOnlyMode(readOnlyMode)
    }

    /**
     * Reached through updateState, which then refreshes the item view's valid state.
     */
    override fun doUpdateState() = contentViews.forEach(AbstractCardItemView::updateState)
}
