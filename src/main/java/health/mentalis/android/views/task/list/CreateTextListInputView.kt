package health.mentalis.android.views.task.list

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.util.KeyboardUtil
import health.mentalis.android.views.util.extensions.children
import health.mentalis.android.views.util.extensions.getChild
import kotlinx.android.synthetic.main.view_create_text_list_input.view.*

class CreateTextListInputView : LinearLayout, CustomView {

  private val keyboardUtil: KeyboardUtil by serviceLocator.get(KeyboardUtil::class)
  var onChangeListener: ((Boolean, List<Item>) -> Unit)? = null

  private lateinit var adapter: DefaultListAdapter<Item>
  private var items: MutableList<Item> = mutableListOf()

  private var minCreatableItems = 1
  private var maxCreatableItems: Int? = null
  private var minTextLength = 1
  private var maxTextLength: Int? = null

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(
    context,
    attrs,
    0
  )

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    customViewUtil.initialize(
      this,
      R.layout.view_create_text_list_input,
      R.styleable.CreateTextListInputView,
      attrs,
      defStyleAttr,
      0
    )
  }

  override fun initialize(typedArray: TypedArray?) {
    orientation = VERTICAL

    // Apply the "enabled" XML attribute.
    val enabled = xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)
    if (enabled != null) isEnabled = enabled

    // Initialize "add item" button.
    addButtonContainer.setOnClickListener { onAddClicked() }

    // Initialize item adapter for the list.
    val adapter = DefaultListAdapter(
        elements = items,
        createView = { CreateTextListInputItemView(context) },
        onCreateView = buildAdapterCallback { view: CreateTextListInputItemView ->
          view.initialize(this@CreateTextListInputView)
          // Reads the current limit each time a view is created.
          view.setMaxTextLength(maxTextLength)

          view.setOnTextChangedListener { index: Int, text: String ->
            onTextChanged(
                index,
                text
            )
          }
          view.setOnDeleteClickedListener { index: Int -> onDeleteClicked(index) }
        },
        onBindView = buildAdapterCallback { view: CreateTextListInputItemView, index: Int, item: Item ->
          view.bind(index, item)
        }
    )
    this.adapter = adapter
    listView.setAdapter(adapter)

    // Update list items.
    updateItems()
  }

  fun isValid(): Boolean {
    val hasValidItemCount = items.size >= minCreatableItems
    // A null maximum means there is no upper limit.
    val hasInvalidItemCount = maxCreatableItems != null && items.size > maxCreatableItems!!

    // Check for every item: the text must be at least the minimum text length long,
    // and if the maximum text length has been set, then the text must not be longer than this maximum length.
    val hasValidTextLength = items.all { item -> item.text.length >= minTextLength && (maxTextLength == null || item.text.length <= maxTextLength!!) }

    return hasValidItemCount && !hasInvalidItemCount && hasValidTextLength
  }

  /** Gets the currently stored items. */
  fun getItems(): MutableList<Item> {
    // This is the backing list itself. Changes made through it reach the views only on the next
    // updateItems.
    return items
  }

  fun setMinCreatableItems(minItems: Int) {
    // Limits are not rechecked against current items; isValid applies them at the next change.
    if (minItems <= 0) throw IllegalArgumentException("minimum item count may not be 0 or less")
    minCreatableItems = minItems
  }

  fun setMaxCreatableItems(maxItems: Int?) {
    if (maxItems != null && maxItems <= 0) throw IllegalArgumentException("maximum item count may not be 0 or less")
    maxCreatableItems = maxItems
  }

  fun setMinTextLength(minTextLength: Int) {
    if (minTextLength <= 0) throw IllegalArgumentException("minimum text length may not be 0 or less")
    this.minTextLength = minTextLength
  }

  fun setMaxTextLength(maxTextLength: Int?) {
    if (maxTextLength != null && maxTextLength <= 0) throw IllegalArgumentException("maximum text length may not be 0 or less")
    this.maxTextLength = maxTextLength
    // Views created later get the limit in setupViewCallback; only views that already exist need
    // it pushed here.
    for (child in listView.children) {
      val itemView = child as CreateTextListInputItemView
      itemView.setMaxTextLength(maxTextLength)
    }
  }

  fun setAddItemButtonText(text: String) {
    addButtonText.text = text
  }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    // A disabled view never shows the add button.
    addButtonContainer.visibility = if (enabled) View.VISIBLE else View.GONE

    for (child in listView.children) {
      val itemView = child as CreateTextListInputItemView
      itemView.updateIsEnabledState()
    }

    // The button should only stay visible if more items may still be created.
    if (enabled) updateAddButton()
  }

  /** Replaces all stored items with the given items, unless there are more of them than the maximum item count. */
  fun setItems(newItems: List<Item>) {
    // A list over the maximum is dropped silently. The minimum is not checked here; isValid
    // reports it.
    if (maxCreatableItems != null && newItems.size > maxCreatableItems!!) return

    // Replaces the backing list, so lists returned earlier by getItems no longer track this view.
    // Unlike the add, delete and edit handlers, this does not call onChangeListener.
    items = newItems.toMutableList()
    updateItems()
  }

  fun addItem(text: String) {
    // New item creation can be disabled with the maximum item count property.
    if (maxCreatableItems != null && items.size >= maxCreatableItems!!) return

    items.add(Item(inputListItemClientUuid = null, itemPropertyClientUuid = null, text = text, isEditable = true))
    updateItems()

    // After the add, the new item is last.
    focusElement(items.size - 1)
    showKeyboard(items.size - 1)
  }

  fun deleteItem(index: Int) {
    // Remember which element has a selection, so that it can be restored after the deletion.
    var focussedIndex: Int? = null
    var focussedSelection = 0..0
    // Scan before removal, while child view i still shows item i. If several views report a
    // selection, the last one wins.
    for (i in items.indices) {
      val view = getChildView(i) ?: continue
      val selection = view.getSelection() ?: continue
      focussedIndex = i
      focussedSelection = selection
    }

    // Throws IndexOutOfBoundsException for an index outside the list.
    items.removeAt(index)
    updateItems()

    // If the deleted item was focussed, then focus the last item, and hide the keyboard if no items are left.
    // Else, keep the previously focussed item focussed; its index decreases if an item before it has been deleted.
    if (focussedIndex != null) {
      // Indexes here refer to the list before removal. Deleting the focussed item moves focus to
      // the new last item; focusElement ignores -1 when the list is empty.
      if (index == focussedIndex) {
        focusElement(items.size - 1)
        if (items.isEmpty()) hideKeyboard()
      } else if (index > focussedIndex) focusElement(focussedIndex, focussedSelection)
      else if (index < focussedIndex) focusElement(focussedIndex - 1, focussedSelection)
    }
  }

  internal fun onTextChanged(index: Int, text: String) {
    // Edits the item in place without rebinding the list.
    items[index].text = text
    onDataChanged()
  }

  internal fun onDeleteClicked(index: Int) {
    deleteItem(index)
    onDataChanged()
  }

  private fun onAddClicked() {
    addItem("")
    onDataChanged()
  }

  private fun onDataChanged() {
    updateAddButton()
    // items is passed as the live backing list.
    onChangeListener?.invoke(isValid(), items)
  }

  private fun getChildView(index: Int) = listView.getChild(index) as? CreateTextListInputItemView

  private fun updateItems() {
    adapter.updateElements(items)
    updateAddButton()
  }

  private fun updateAddButton() {
    val maxItems = maxCreatableItems
    if (!isEnabled || (maxItems != null && items.size >= maxItems)) addButtonContainer.visibility = View.GONE else addButtonContainer.visibility = View.VISIBLE
  }

  private fun focusElement(index: Int) {
    if (index < 0 || index >= items.size) return

    val text = items[index].text
    // Place the cursor at the end of the text: for "abc" the range is 3 until 4, so it starts at
    // 3.
    focusElement(index, text.length until text.length + 1)
  }

  private fun focusElement(index: Int, selection: IntRange) {
    if (index < 0 || index >= items.size) return

    val view = getChildView(index) ?: return
    view.setSelection(selection)
  }

  private fun showKeyboard(index: Int) {
    val view = getChildView(index) ?: return
    keyboardUtil.showKeyboard(context, view.getEditTextView())
  }

  private fun hideKeyboard() {
    keyboardUtil.hideKeyboard(context)
  }

  data class Item(
    // Client UUIDs of the corresponding model objects; these are not used in every case.
    var inputListItemClientUuid: String?,
    var itemPropertyClientUuid: String?,
    var text: String,
    val isEditable: Boolean
  )
}
