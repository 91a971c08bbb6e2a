/*
 * Shows a tappable preview for a video content block when both a video and a preview image resolve
 * for its uuid. Tapping navigates to the task video screen for that block. The preview is kept no
 * taller than wide by a layout listener. If either resource is missing, the whole container is
 * hidden.
 */
package health.mentalis.android.components.contentblock.items

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.isVisible

import health.mentalis.android.R
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.model.database.appcontent.contentblock.VideoContentBlock
import health.mentalis.shared.navigation.ComponentNavigator

import kotlinx.android.synthetic.main.view_content_block_video_list_item.view.*

class VideoContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<VideoContentBlock>(context, attrs, defStyle) {

    private val componentNavigator: ComponentNavigator by serviceLocator.get()
    private val videoResolver: VideoResolver by serviceLocator.get()
    private val imageResolver: ImageResolver by serviceLocator.get()

    init {
        customViewUtil.initialize(this, R.layout.view_content_block_video_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: VideoContentBlock) {
        // Both lookups use the same block uuid.
        val video = videoResolver.getVideo(contentBlock.uuid)
        val image = imageResolver.getImage(contentBlock.uuid)

        // The preview needs both resources; if either is missing, nothing is shown.
        if (video != null && image != null) {
            containerView.isVisible = true
            previewImageView.setImageResource(image)
            // limit the preview to a square when it is laid out taller than wide
            previewImageView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
                val width = right - left
                val height = bottom - top
                // Example: a preview laid out 300 wide and 500 tall gets its height set to 300;
                // one 300 by 200 is left alone.
                if (height > width) {
                    // The change is posted rather than made inside the layout callback, so the new
                    // height applies on a later pass; after that pass height equals width and the
                    // check no longer fires.
                    previewImageView.post {
                        previewImageView.layoutParams.height = width
                        previewImageView.requestLayout()
                    }
                }
            }

            containerView.setOnClickListener {
                // The presenter's current navigation state is read at tap time, not at bind time.
                val navigationComponentState = presenter.navigationComponentState
                componentNavigator.goToTaskVideo(navigationComponentState, contentBlock.uuid)
            }
        } else {
            // Hiding the container also removes its click target, so there is no way to reach the
            // video screen.
            containerView.isVisible = false
        }
    }

}
