/*
 * Shows one favorite training as a card and sends its taps back to the hosting FavoritesActivity.
 * bind fills the text fields, the image and the reminder icon, then attaches listeners that pass
 * the entry's Training, or just its uuid, to activity methods. The activity forwards each of these
 * calls to its presenter. bind sets the image and reminder icon in every case, so a view bound
 * earlier to another entry keeps none of its old state.
 */
package health.mentalis.android.components.favorites

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.android.views.util.PopupMenuUtil
import health.mentalis.shared.components.favorites.FavoriteItemData
import health.mentalis.shared.media.image.ImageResolver

class FavoriteItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), CustomView {

    private val popupMenuUtil: PopupMenuUtil by serviceLocator.get()
    private val imageResolver: ImageResolver by serviceLocator.get()

    init {
        // Inflates view_favorite_item into this view. bind looks up its children by id, so this
        // has to run before bind.
        customViewUtil.initialize(this, R.layout.view_favorite_item, null, attrs, defStyleAttr, 0)
    }

    /**
     * The activity is passed in on each bind rather than stored, so every listener set here
     * captures the current favorite and this activity. Each call replaces the listeners from the
     * previous bind.
     */
    fun bind(activity: FavoritesActivity, favorite: FavoriteItemData) {
        findViewById<TextView>(R.id.durationTextView).text = favorite.durationInMinutesText
        findViewById<TextView>(R.id.competenceTextView).text = favorite.competenceName
        findViewById<TextView>(R.id.trainingTextView).text = favorite.trainingName

        // Add a click listener for each of the clickable view elements.
        findViewById<LinearLayout>(R.id.container).setOnClickListener {
            activity.onFavoriteItemClicked(favorite.training)
        }

        findViewById<ImageView>(R.id.imageView).setOnClickListener {
            activity.onFavoriteItemClicked(favorite.training)
        }

        // getImage may return null; then the image is cleared.
        favorite.imageKey
                .let(imageResolver::getImage)
                ?.let(findViewById<ImageView>(R.id.imageView)::setImageResource)
                ?: findViewById<ImageView>(R.id.imageView).setImageDrawable(null)

        // Both branches assign a background. Without the else branch, a reused view could keep
        // showing the "set" icon for an entry that has no active reminder.
        if (favorite.reminderIsActive) {
            findViewById<ImageView>(R.id.reminderImage).background =
                    ContextCompat.getDrawable(context, R.drawable.icon_reminder_set)
        } else {
            findViewById<ImageView>(R.id.reminderImage).background =
                    ContextCompat.getDrawable(context, R.drawable.icon_reminder)
        }

        findViewById<FrameLayout>(R.id.reminderButton).setOnClickListener {
            activity.onFavoriteReminderClicked(favorite.training)
        }

        findViewById<FrameLayout>(R.id.cardToolbarMenuButton).setOnClickListener {
            // The menu is anchored to the toolbar button. The handler returns true for the two
            // items it handles and false for any other id, so unknown items are reported as not
            // consumed.
            popupMenuUtil.showPopupMenu(context, findViewById<FrameLayout>(R.id.cardToolbarMenuButton), R.menu.favorite_item_menu) {
                when(it.itemId) {
                    R.id.view -> {
                        // Only the uuid is passed on here, while the other actions pass the whole
                        // Training.
                        activity.goToTrainingInHistory(favorite.training.uuid)
                        true
                    }
                    R.id.delete -> {
                        activity.onRemoveFavoriteClicked(favorite.training)
                        true
                    }
                    else -> false
                }
            }
        }
    }

}
