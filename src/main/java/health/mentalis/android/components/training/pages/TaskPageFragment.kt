/*
 * Shows one training task page: the page's manager drives this fragment through its callback
 * methods, and the fragment passes button clicks and lifecycle events back to the manager. The
 * fragment must receive its manager through initialize(TaskPageManager) before its view is
 * created, because onViewCreated hands the fragment to that manager as its callback. The manager's
 * initialize callback fills in the content block list, the header image and title, and wires the
 * footer buttons. Later callbacks show or hide the list, restyle the previous button, toggle the
 * next button and refresh block state. Every view lookup goes through requireView(), so callbacks
 * are only valid while the fragment's view exists.
 */
package health.mentalis.android.components.training.pages

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import health.mentalis.android.R
import health.mentalis.android.components.asActivity
import health.mentalis.android.components.contentblock.ContentBlockListView
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.training.pages.TaskPageManager
import health.mentalis.shared.components.training.pages.TaskPageManagerCallback
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

open class TaskPageFragment : Fragment(), ServiceLocatorAware, TaskPageManagerCallback {

    /**
     * Resolved lazily through the service locator, so the lookup happens the first time a header
     * image is needed.
     */
    private val imageResolver: ImageResolver by getServiceLocator().get(ImageResolver::class)

    /**
     * Set only by initialize(TaskPageManager); reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var taskPageManager: TaskPageManager

    fun initialize(taskPageManager: TaskPageManager) {
        this.taskPageManager = taskPageManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers this fragment as the manager's callback only once the view exists, since every
        // callback method calls requireView().
        taskPageManager.initialize(this)
    }

    override fun initialize(presenter: TrainingPresenter, headerImageKey: String?, title: String, contentBlocks: List<ContentBlock>, isReadOnlyMode: Boolean) {
        // The list view shares the manager and its taskStateManager, so later
        // updateContentBlocksState, onShow and onHide calls act on the blocks set up here.
        requireView().findViewById<ContentBlockListView>(R.id.contentBlocksListView).initialize(presenter, this, taskPageManager, taskPageManager.taskStateManager, contentBlocks, isReadOnlyMode)

        initializeHeaderImage(presenter, headerImageKey)

        requireView().findViewById<TaskHeaderView>(R.id.headerView).findViewById<TextView>(R.id.titleTextView).text = title

        // The footer buttons only forward clicks; the manager decides what previous and next do.
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).setOnClickListener {
            taskPageManager.onPreviousTaskButtonClicked()
        }
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingNextButton).setOnClickListener {
            taskPageManager.onNextTaskButtonClicked()
        }
    }

    override fun onShow() {
        requireView().findViewById<ContentBlockListView>(R.id.contentBlocksListView).onShow()
    }

    override fun onHide() {
        requireView().findViewById<ContentBlockListView>(R.id.contentBlocksListView).onHide()
    }

    override fun onDestroy() {
        // The manager is notified before the fragment's own teardown runs.
        taskPageManager.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are passed through unchanged to the content block list.
        requireView().findViewById<ContentBlockListView>(R.id.contentBlocksListView).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Relabels the previous button, puts the play icon on its left and replaces only its right
     * padding with the intro video dimension, keeping its left, top and bottom padding.
     */
    override fun setPreviousTaskButtonToVideo(title: String) {
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).text = title
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_bold, 0, 0, 0)
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).setPadding(
            requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).paddingLeft,
            requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).paddingTop,
            resources.getDimension(R.dimen.training_navigation_button_intro_video_padding_right).toInt(),
            requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).paddingBottom)
    }

    override fun setPreviousTaskButtonVisible(visible: Boolean) {
        // INVISIBLE rather than GONE, so the hidden button still takes its space in the footer.
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingPreviousButton).visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setNextTaskButtonEnabled(enabled: Boolean) {
        requireView().findViewById<TaskFooterView>(R.id.footerView).findViewById<Button>(R.id.trainingNextButton).isEnabled = enabled
    }

    override fun updateContentBlocksState() {
        requireView().findViewById<ContentBlockListView>(R.id.contentBlocksListView).updateState()
    }

    private fun initializeHeaderImage(presenter: TrainingPresenter, headerImageKey: String?) {
        // A null key is passed to the resolver as an empty string; a null result hides the header
        // image below.
        val image = imageResolver.getImage(headerImageKey ?: "")
        val imageView = requireView().findViewById<TaskHeaderView>(R.id.headerView).findViewById<ImageView>(R.id.headerImageView)
        if (image != null) {
            val rootView = presenter.screen.asActivity().window.decorView
            // size the header image once the window has been laid out
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val width = rootView.width
                    val height = rootView.height
                    // The calculated height is used only when the window is narrower than the
                    // max-width dimension and taller than wide. With an aspect ratio of 2.0, a
                    // 1080-pixel-wide window gives a 540-pixel-high cropped image. Otherwise the
                    // fixed default height is used with CENTER_INSIDE.
                    if (width < resources.getDimension(R.dimen.task_header_view_image_max_width_for_aspect_ratio) && width < height) {
                        val aspectRatio = ResourcesCompat.getFloat(resources, R.dimen.task_header_view_image_aspect_ratio)
                        imageView.layoutParams.height = (width / aspectRatio).toInt()
                        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        imageView.layoutParams.height = resources.getDimension(R.dimen.task_header_view_image_default_height).toInt()
                        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    }
                    imageView.requestLayout()
                    // The listener removes itself after its first call, so the image is sized once
                    // and is not resized on later layouts.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            imageView.visibility = View.VISIBLE
            imageView.setImageResource(image)
        } else {
            imageView.visibility = View.GONE
        }
    }
}
