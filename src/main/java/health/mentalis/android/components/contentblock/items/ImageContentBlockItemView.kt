/*
 * Shows the image that the `ImageResolver` finds for an image content block's uuid, or hides the
 * image view when none is found.
 */
package health.mentalis.android.components.contentblock.items

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.util.AttributeSet

import androidx.core.view.isVisible

import health.mentalis.android.R
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.model.database.appcontent.contentblock.ImageContentBlock

import kotlinx.android.synthetic.main.view_content_block_image_list_item.view.*

class ImageContentBlockItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AbstractContentBlockItemView<ImageContentBlock>(context, attrs, defStyle) {

    private val imageResolver: ImageResolver by serviceLocator.get()

    init {
        // Sets this view up with the image list item layout, which provides `imageView`.
        customViewUtil.initialize(this, R.layout.view_content_block_image_list_item, null, attrs, defStyle, 0)
    }

    override fun onBind(contentBlock: ImageContentBlock) {
        val image = imageResolver.getImage(contentBlock.uuid)

        if (image != null) {
            imageView.isVisible = true
            // `getImage` returns a value that is passed straight to `setImageResource`, so it is
            // used as a drawable resource id.
            imageView.setImageResource(image)
        } else {
            // A missing image hides the view instead of leaving an empty placeholder.
            imageView.isVisible = false
        }
    }

}
