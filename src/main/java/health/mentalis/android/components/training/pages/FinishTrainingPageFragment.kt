/*
 * Shows the closing page of a training from data pushed by a FinishTrainingPageManager, and sends
 * the user's taps back to it. The host passes the manager to initialize(manager) before the view
 * exists. onViewCreated then registers the fragment as the manager's callback, and the callback's
 * four-argument initialize sets up the image, favorites button, deepen-competence switch and
 * navigation buttons. The favorites button toggles between two states by swapping its click
 * listener between add and remove handlers.
 */
package health.mentalis.android.components.training.pages

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import health.mentalis.android.R
import health.mentalis.shared.components.training.pages.FinishTrainingPageManager
import health.mentalis.shared.components.training.pages.FinishTrainingPageManagerCallback
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class FinishTrainingPageFragment : Fragment(), FinishTrainingPageManagerCallback, ServiceLocatorAware {

    private val imageResolver: ImageResolver by getServiceLocator().get(ImageResolver::class)
    private lateinit var finishTrainingPageManager: FinishTrainingPageManager

    /**
     * Must run before the view is created, because onViewCreated reads the lateinit manager and
     * leaves the page unwired otherwise.
     */
    fun initialize(finishTrainingPageManager: FinishTrainingPageManager) {
        this.finishTrainingPageManager = finishTrainingPageManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reading an unset lateinit property throws, so without an earlier initialize(manager)
        // call the fragment skips registration instead of crashing.
        if (::finishTrainingPageManager.isInitialized) {
            finishTrainingPageManager.initialize(this)
        }
    }

    override fun initialize(
        competenceName: String,
        celebrationImageKey: String?,
        isFavorite: Boolean?,
        showDeepenCompetence: Boolean
    ) {
        // The image is replaced only when a key is given and the resolver returns a result;
        // otherwise the layout's own image stays.
        celebrationImageKey?.let { imageKey ->
            imageResolver.getImage(imageKey)?.let {
                requireView().findViewById<ImageView>(R.id.celebrationImageView)
                    .setImageResource(it)
            }
        }

        // Null hides the button; true or false show it with the matching label, icon and the
        // listener that flips it to the other state.
        if (isFavorite == null) {
            requireView().findViewById<Button>(R.id.favoritesButton).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.favoritesButton).visibility = View.VISIBLE

            if (isFavorite) {
                setFavoriteButtonTextAndIcon(true)
                setRemoveFavoriteClickListener()
            } else {
                setFavoriteButtonTextAndIcon(false)
                setAddFavoriteClickListener()
            }
        }

        // When false, the container's visibility and the switch listener are left as they are, so
        // the layout's defaults apply.
        if (showDeepenCompetence) {
            requireView().findViewById<LinearLayout>(R.id.deepenCompetenceContainer).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.competenceNameTextView).setText(competenceName)
            requireView().findViewById<SwitchCompat>(R.id.deepenCompetenceSwitch)
                .setOnCheckedChangeListener { _, isChecked ->
                    finishTrainingPageManager.onDeepenCompetenceToggled(isChecked)
                }
        }

        requireView().findViewById<Button>(R.id.trainingPreviousButton).setOnClickListener {
            finishTrainingPageManager.onBackButtonClicked()
        }

        requireView().findViewById<Button>(R.id.trainingNextButton).setText(getString(R.string.training_finish_button))
        requireView().findViewById<Button>(R.id.trainingNextButton).setOnClickListener {
            // Disabling the button before notifying the manager stops a second tap from calling
            // onFinishButtonClicked again; nothing here enables it again.
            requireView().findViewById<Button>(R.id.trainingNextButton).isEnabled = false
            finishTrainingPageManager.onFinishButtonClicked()
        }
    }

    /**
     * The button flips to the remove state right after the manager is told, and the remove handler
     * takes over so the next tap undoes it.
     */
    private fun setAddFavoriteClickListener() {
        requireView().findViewById<Button>(R.id.favoritesButton).setOnClickListener {
            finishTrainingPageManager.onAddFavoriteClicked()
            setFavoriteButtonTextAndIcon(true)
            setRemoveFavoriteClickListener()
        }
    }

    private fun setRemoveFavoriteClickListener() {
        requireView().findViewById<Button>(R.id.favoritesButton).setOnClickListener {
            // Unlike adding, the label, icon and listener flip back only when the manager runs
            // this lambda; if it never does, the button stays in the remove state.
            finishTrainingPageManager.onRemoveFavoriteClicked {
                setFavoriteButtonTextAndIcon(false)
                setAddFavoriteClickListener()
            }
        }
    }

    private fun setFavoriteButtonTextAndIcon(isFavorite: Boolean) {
        val context = requireContext()
        requireView().findViewById<Button>(R.id.favoritesButton).apply {
            val drawable: Drawable?
            if (isFavorite) {
                setText(R.string.finish_training_remove_favorite_button)
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_favorites_remove)
            } else {
                setText(R.string.finish_training_add_favorite_button)
                drawable = ContextCompat.getDrawable(context, R.drawable.icon_favorites_add)
            }
            // The icon goes in the left slot at its own size and the other slots are cleared; a
            // null drawable leaves no icon.
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
    }
}
