/*
 * Hosts the chat screen: a scrolling list of messages, a text field and a send button, driven by a
 * ChatPresenter that this activity also serves as its ChatScreen. The presenter pushes message
 * lists through refreshMessages and toggles input through setWritingLayoutEnabled, while user
 * input (typing, send action, send click, closing the first-time hint) is forwarded back to it.
 * The scrolledToEnd flag is shared state: the scroll listener updates it and every automatic
 * scroll checks it, so new messages only pull the list down when the user was already at the
 * bottom. FetchDataEvent instances arrive over EventBus and are passed to the presenter, which can
 * stop their further delivery through cancelEvent.
 */
package health.mentalis.android.components.chat

import health.mentalis.shared.util.servicelocator.get

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.ui.getTintedDrawable
import health.mentalis.android.views.list.DefaultRecyclerAdapter
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.android.views.messages.TemporaryMessageView
import health.mentalis.android.views.util.KeyboardUtil
import health.mentalis.shared.components.chat.ChatMessageData
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.chat.ChatScreen
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.util.servicelocator.getServiceLocator
import org.androidannotations.annotations.Click
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class ChatActivity : AbstractPresenterActivity<ChatScreen, ChatPresenter>(), ChatScreen {
    private val keyboardUtil by getServiceLocator().get<KeyboardUtil>()
    /**
     * True while the list cannot scroll further down; starts false and is forced true at the end
     * of create.
     */
    protected var scrolledToEnd = false

    override fun createPresenter() = ChatPresenter(getServiceLocator(), this)

    override fun usesEvents() = true

    override fun create() {
        // The lateinit adapter field must be assigned before refreshMessages first runs, otherwise
        // reading it throws.
        val adapter = DefaultRecyclerAdapter<ChatMessageData>(
            createView = { ChatMessageView_.build(this) },
            onBindView = buildAdapterCallback { view: ChatMessageView, chatMessage: ChatMessageData ->
                view.bind(chatMessage)
            })
        this.adapter = adapter

        chatListView.adapter = adapter
        chatListView.layoutManager = LinearLayoutManager(this)
        chatListView.setHasFixedSize(true)

        super.create()
        chatListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) asks about downward scrolling, so the flag becomes true
                // once the user stops at the last message.
                scrolledToEnd = !recyclerView.canScrollVertically(1)
            }
        })
        enterText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.onTextChanged()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // A layout change of the text field, such as when the keyboard resizes the window, re-pins
        // the list to its end if the user was there.
        enterText.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            scrollToEndIfReachedBottom()
        }

        enterText.setOnEditorActionListener { _, i, _ ->
            when (i) {
                // Returning true consumes the keyboard's send action; other actions return false
                // and keep their default handling.
                EditorInfo.IME_ACTION_SEND -> {
                    sendButtonClicked()
                    true
                }
                else -> false
            }
        }

        openChatFirstTimeMessage.visibility = View.GONE

        openChatFirstTimeMessage.setOnCloseButtonClickListener {
            onOpenChatFirstTimeMessageCloseClicked()
        }

        // Jumps to the newest message on open and marks the list as at the bottom, so later
        // refreshes keep following it.
        scrollToEnd()
        scrolledToEnd = true
    }

    override fun showOpenChatFirstTimeMessage() {
        openChatFirstTimeMessage.visibility = View.VISIBLE
    }

    override fun refreshMessages(messages: List<ChatMessageData>) {
        adapter.updateElements(messages)
        // Only scrolls when scrolledToEnd is true, so a user reading older messages is not pulled
        // down.
        scrollToEndIfReachedBottom()
    }

    /**
     * Priority 1 makes this subscriber receive the event before default-priority subscribers,
     * which lets cancelEvent stop their delivery.
     */
    @Subscribe(priority = 1)
    fun onChatMessageEvent(event: FetchDataEvent) {
        presenter.onChatMessageEvent(event)
    }

    override fun cancelEvent(event: FetchDataEvent) {
        // EventBus only allows cancelling while the event is being delivered to this subscriber on
        // the posting thread.
        EventBus.getDefault().cancelEventDelivery(event)
    }

    override fun getTextMessage(): String {
        return enterText.text.toString()
    }

    override fun setTextMessage(text: String) {
        enterText.setText(text)
    }

    override fun setWritingLayoutEnabled(enabled: Boolean){
        setEnterTextEnabled(enabled)
        setSendButtonEnabled(enabled)
    }

    /**
     * The disabled state reuses the same icon with the 50 colour variant, and turns off both the
     * wrapping layout and the button.
     */
    override fun setSendButtonEnabled(enabled: Boolean) {
        if (enabled) {
            sendButton.setImageDrawable(getTintedDrawable(this, R.drawable.icon_forwards, R.color.dark_slate_blue))
        } else {
            sendButton.setImageDrawable(getTintedDrawable(this, R.drawable.icon_forwards, R.color.dark_slate_blue_50))
        }
        sendButtonLayout.isEnabled = enabled
        sendButton.isClickable = enabled
        sendButton.isEnabled = enabled
    }

    private fun setEnterTextEnabled(enabled: Boolean){
        enterText.isClickable = enabled
        enterText.isEnabled = enabled
    }

    @Click
    protected fun sendButtonClicked() {
        presenter.sendMessage()
    }

    fun onOpenChatFirstTimeMessageCloseClicked() {
        openChatFirstTimeMessage.visibility = View.GONE
        presenter.onOpenChatFirstTimeMessageCloseClicked()
    }

    override fun hideKeyboard() {
        keyboardUtil.hideKeyboard(this)
    }

    /**
     * With the defaults, smooth is false and delay is 0, so the jump is immediate.
     */
    fun scrollToEndIfReachedBottom(
        smooth: Boolean = false,
        delay: Long = 0
    ) {
        doScrollToEndIfReachedBottom(smooth, delay)
    }

    private fun doScrollToEndIfReachedBottom(
        smooth: Boolean,
        delay: Long
    ) {
        if (scrolledToEnd) {
            doScrollToEnd(smooth, delay)
        }
    }

    fun scrollToEnd(
        smooth: Boolean = false,
        delay: Long = 0
    ) {
        doScrollToEnd(smooth, delay)
    }

    private fun doScrollToEnd(
        smooth: Boolean,
        delay: Long
    ) {
        // The index is taken at call time; for 5 items it is 4, and posted smooth scrolls use that
        // captured value.
        val lastItemIndex = chatListView.adapter!!.itemCount - 1
        // An empty list gives -1, so nothing is scrolled.
        if (lastItemIndex < 0) {
            return
        }
        if (!smooth) {
            chatListView.scrollToPosition(lastItemIndex)
        } else {
            // Smooth scrolls are posted to the view's queue so they run after pending layout,
            // delayed by the given milliseconds when delay is positive.
            if (delay > 0) {
                chatListView.postDelayed({
                    chatListView.smoothScrollToPosition(lastItemIndex)
                }, delay)
            } else {
                chatListView.post {
                    chatListView.smoothScrollToPosition(lastItemIndex)
                }
            }
        }
    }

    /**
     * Each access looks the view up again by id rather than caching it.
     */
    private val chatListView: RecyclerView get() = findViewById(R.id.chatListView)
    private lateinit var adapter: DefaultRecyclerAdapter<ChatMessageData>

    private val openChatFirstTimeMessage: TemporaryMessageView get() = findViewById(R.id.openChatFirstTimeMessage)

    private val enterText: EditText get() = findViewById(R.id.enterText)

    private val sendButton: ImageView get() = findViewById(R.id.sendButton)

    private val sendButtonLayout: FrameLayout get() = findViewById(R.id.sendButtonLayout)
}
