/*
 * Renders a training session as TrainingPresenter directs it: the presenter sets the title,
 * banner, progress and current page, and this activity draws them. Each page manager is paired
 * with a matching fragment, initialized with that manager, and swapped into the fragment container
 * with a slide whose direction follows the navigation. The banner's menu button opens a popup
 * whose favorite and repeat entries call back into the presenter. The add and delete favorite
 * entries are shown according to the presenter's current favorite state.
 */
package health.mentalis.android.components.training

import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.training.pages.FinishTrainingPageFragment_
import health.mentalis.android.components.training.pages.TaskPageFragment_
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.training.TrainingScreen
import health.mentalis.shared.components.training.pages.FinishTrainingPageManager
import health.mentalis.shared.components.training.pages.PageManager
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.util.servicelocator.getServiceLocator
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EActivity

@EActivity(R.layout.activity_training)
@Suppress("Unused")
open class TrainingActivity : AbstractPresenterActivity<TrainingScreen, TrainingPresenter>(), TrainingScreen {

    override fun createPresenter(): TrainingPresenter = TrainingPresenter(this.getServiceLocator(), this)

    @AfterViews
    override fun create() {
        super.create()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The menu button sits inside the banner view, so it is found through the banner rather
        // than the activity root.
        findViewById<TrainingBannerView>(R.id.bannerView).findViewById<ImageView>(R.id.bannerMenuButton).setOnClickListener {
            onBannerMenuButtonClicked()
        }

    }

    override fun setTitle(title: String) {
        supportActionBar?.setTitle(title)
    }

    override fun setBanner(visible: Boolean, text: String, isTrainingRepeatable: Boolean) {
        findViewById<TrainingBannerView>(R.id.bannerView).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<TrainingBannerView>(R.id.bannerView).findViewById<TextView>(R.id.bannerText).text = text

        val trainingFavorizable = presenter.isTrainingFavorizable()
        // The button is shown when favoriting or repeating applies; e.g. a training that is
        // neither favorizable nor repeatable shows no menu button at all.
        findViewById<TrainingBannerView>(R.id.bannerView).findViewById<ImageView>(R.id.bannerMenuButton).visibility = if (trainingFavorizable || isTrainingRepeatable) View.VISIBLE else View.GONE
    }

    override fun setProgress(percentage: Double) {

        // Animate the progress bar towards the new value
        ObjectAnimator.ofInt(findViewById<ProgressBar>(R.id.progressBar), "progress", percentage.toInt())
                .setDuration(resources.getInteger(R.integer.training_progress_update_animation_duration).toLong())
                .start()
    }

    override fun showPage(pageManager: PageManager, animation: TrainingPresenter.ShowPageAnimation) {
        val fragment: Fragment
        // Only task pages and the finish page are supported; any other PageManager type throws.
        if (pageManager is TaskPageManager) {
            val taskPageFragment = TaskPageFragment_.builder().build()
            taskPageFragment.initialize(pageManager)
            fragment = taskPageFragment
        } else if (pageManager is FinishTrainingPageManager) {
            val finishTrainingPageFragment = FinishTrainingPageFragment_.builder().build()
            finishTrainingPageFragment.initialize(pageManager)
            fragment = finishTrainingPageFragment
        } else {
            throw RuntimeException("Unknown page type '$pageManager'")
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The first two animations run for this replace and the last two only if the transaction
        // is popped; PreviousPage slides in from the left, NextPage from the right, and any other
        // value swaps without animation.
        when (animation) {
            TrainingPresenter.ShowPageAnimation.PreviousPage -> transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left)
            TrainingPresenter.ShowPageAnimation.NextPage -> transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            else -> Unit // Nothing to do
        }
        // Replacing removes the previous page fragment, so only one page occupies the container;
        // the transaction is not added to the back stack.
        transaction.replace(R.id.fragmentContainer, fragment)
        transaction.commit()
    }

    private fun onBannerMenuButtonClicked() {
        val menuButton = findViewById<TrainingBannerView>(R.id.bannerView).findViewById<ImageView>(R.id.bannerMenuButton)
        // The listener returns true for the three known items and false for any other, leaving it
        // unhandled.
        val menu = popupMenuUtil.showPopupMenu(this, menuButton, R.menu.resolved_task_banner_menu) { menuItem ->
            when (menuItem.itemId) {
                R.id.add -> presenter.onAddFavoriteClicked()
                R.id.delete -> presenter.onRemoveFavoriteClicked()
                R.id.repeat -> presenter.onRepeatTrainingClicked()
                else -> return@showPopupMenu false
            }

            true
        }

        // The add and delete entries are both hidden when the training cannot be favorited;
        // otherwise exactly one shows (delete if it is already a favorite, add if not), and the
        // repeat entry keeps its inflated visibility.
        if (!presenter.isTrainingFavorizable()) {
            menu.menu.findItem(R.id.delete).isVisible = false
            menu.menu.findItem(R.id.add).isVisible = false
        } else {
            if (presenter.isTrainingFavorite()) {
                menu.menu.findItem(R.id.delete).isVisible = true
                menu.menu.findItem(R.id.add).isVisible = false
            } else {
                menu.menu.findItem(R.id.delete).isVisible = false
                menu.menu.findItem(R.id.add).isVisible = true
            }

        }
    }


}
