/*
 * Lets the user enter a username and choose an avatar from a horizontally snapping, infinitely
 * scrolling list. The presenter is created with this activity as its screen. Its initialize call
 * supplies the avatars, any existing username and a starting index. The show method then scrolls
 * to that index and reveals the list after a short delay. Snap changes record the chosen avatar
 * and index, which getAvatarNameFromSelection reads back. Text edits and continue clicks are
 * forwarded to the presenter, and the set…Enabled methods toggle the input field, the list and the
 * button.
 */
package health.mentalis.android.components.avatar

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.ui.HorizontalSnapRecyclerView
import health.mentalis.android.ui.InfiniteScrollingAdapter
import health.mentalis.shared.components.avatar.AvatarSelectionPresenter
import health.mentalis.shared.components.avatar.AvatarSelectionScreen
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.serviceLocator

import kotlinx.coroutines.delay

open class AvatarSelectionActivity : AbstractPresenterActivity<AvatarSelectionScreen, AvatarSelectionPresenter>(), AvatarSelectionScreen, CoroutineAware {
    /**
     * Stays null until the snap listener first fires. getAvatarNameFromSelection requires that
     * this has happened, or its !! throws.
     */
    private var selectedAvatar: Avatar? = null
    /**
     * Set in initialize and updated on every snap, so show scrolls back to the most recent
     * selection.
     */
    private var selectedAvatarIndex: Int? = null
    private val imageResolver by serviceLocator.get(ImageResolver::class)

    /**
     * The cast is unchecked because generic arguments are erased at runtime. It fails only if the
     * view is not a HorizontalSnapRecyclerView at all.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getRecyclerView() = findViewById<View>(R.id.avatarSelection) as HorizontalSnapRecyclerView<Avatar, AvatarViewHolder>

    inner class AvatarViewHolder(var container : View) : RecyclerView.ViewHolder(container)

    inner class AvatarAdapter(avatars: List<Avatar>)  : InfiniteScrollingAdapter<Avatar, AvatarViewHolder>(avatars) {

        override fun doCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.layout_avatar_selection_image, parent, false)
            return AvatarViewHolder(itemView)
        }

        // The click listener comes from the base adapter and is attached to the image, not to the
        // whole container.
        override fun doBindViewHolder(holder: AvatarViewHolder,  item: Avatar, clickListener: (View) -> Unit) {
            holder.container.findViewById<ImageView>(R.id.avatarSelectionImage).apply {
                // The resolved image must be a non-null resource id; null fails the !! check.
                setImageResource(imageResolver.getImage(item.imageKey)!!)
                setOnClickListener(clickListener)
            }
        }
    }

    override fun createPresenter(): AvatarSelectionPresenter {
        return AvatarSelectionPresenter(serviceLocator, this)
    }

    override fun create() {
        super.create()

        // Keeps the soft keyboard hidden when the screen opens, even though it contains a text
        // field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        findViewById<EditText>(R.id.usernameInput).addTextChangedListener(object : TextWatcher {
            // Fires after each edit has been applied. The new text is not passed along, so
            // getUsernameFromInputField is how the current value is read.
            override fun afterTextChanged(s: Editable?) {
                presenter.onUsernameTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        findViewById<Button>(R.id.continueButton).setOnClickListener {
            presenter.onContinueClicked()
        }
    }

    override fun initialize(editMode: Boolean, avatars: List<Avatar>, username: String?, avatarIndex: Int?) {
        // The up arrow appears only in edit mode. The activity must have a support action bar, or
        // the !! throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(editMode)
        findViewById<EditText>(R.id.usernameInput).setText(username)
        // Moves the cursor to the end of the prefilled name. A null username leaves the field
        // empty, so the cursor goes to position 0.
        findViewById<EditText>(R.id.usernameInput).setSelection(findViewById<EditText>(R.id.usernameInput).text.length)

        // A missing index falls back to the first avatar: null becomes 0.
        selectedAvatarIndex = avatarIndex ?: 0

        with(getRecyclerView()) {
            infiniteScrollingAdapter = AvatarAdapter(avatars)
            // The middle argument is ignored. The snapped item and its position become the current
            // selection.
            onSnapPositionChangeListener = { position, _, selectedItem ->
                selectedAvatar = selectedItem
                selectedAvatarIndex = position
            }
            // Called after the adapter and listener are assigned, so the list is set up with both
            // already in place.
            initialize()
        }
    }

    override fun show() {
        super.show()

        getRecyclerView().scrollAndSnapToCenter(selectedAvatarIndex ?: 0)

        // Reveal the avatar list after a short delay
        background {
            // The wait runs in a background coroutine. The visibility change then switches to the
            // UI context, because views may only be touched there.
            delay(300)
            withUIContext {
                getRecyclerView().visibility = View.VISIBLE
            }
        }
    }

    override fun getUsernameFromInputField(): String {
        return findViewById<EditText>(R.id.usernameInput).text.toString()
    }

    override fun getAvatarNameFromSelection(): String {
        return selectedAvatar!!.name
    }

    override fun setUsernameTextFieldEnabled(enabled: Boolean) {
        findViewById<EditText>(R.id.usernameInput).isEnabled = enabled
    }

    override fun setAvatarSelectionEnabled(enabled: Boolean) {
        // Disabling the list shows an overlay over it rather than disabling the RecyclerView.
        // Enabling removes the overlay with GONE.
        findViewById<View>(R.id.avatarSelectionOverlay).visibility = if (enabled) View.GONE else View.VISIBLE
    }

    override fun setContinueButtonEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.continueButton).isEnabled = enabled
    }
}
