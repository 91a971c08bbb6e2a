/*
 * Shows a photo task's input: a button to pick a photo, or a card showing the chosen image, plus a
 * reset link. Taps on either button go to the PhotoTaskLogic in taskLogic. That logic calls
 * setImage after it accepts a photo and hideImageView on reset. Each of these two methods shows
 * one of the card and the photo button and hides the other.
 */
package health.mentalis.android.components.task._TODO.standard.logic.photo

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.Button

import androidx.cardview.widget.CardView

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

import health.mentalis.android.R
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout

import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup

@EViewGroup(resName = "task_standard_content_photo")
open class PhotoTaskContentLayout(
        context: Context
) : AbstractTaskContentLayout<PhotoTaskLogic>(context) {

    override fun doInitialize() {
        super.doInitialize()

        // Underlines the reset button's text through its paint, so it looks like a link rather
        // than a normal button.
        findViewById<Button>(R.id.resetButton).paint.isUnderlineText = true
        // FIT_CENTER keeps the whole photo visible inside the view, with no cropping, whatever its
        // aspect ratio.
        findViewById<SimpleDraweeView>(R.id.imageView).hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
    }

    /**
     * Hiding the photo button means a second photo can only be chosen after a reset.
     */
    fun setImage(imageUri: Uri) {
        findViewById<CardView>(R.id.imageContainer).visibility = View.VISIBLE
        findViewById<SimpleDraweeView>(R.id.imageView).setImageURI(imageUri,null)
        findViewById<Button>(R.id.photoButton).visibility = View.GONE
    }


    fun hideImageView() {
        findViewById<CardView>(R.id.imageContainer).visibility = View.GONE
        findViewById<SimpleDraweeView>(R.id.imageView).setImageURI("", null) // TODO handle image gone correctly with fresco. now we set it to the empty string
        findViewById<Button>(R.id.photoButton).visibility = View.VISIBLE
    }

    @Click(R.id.photoButton)
    fun photoButtonClicked() {
        taskLogic.onTakePhotoButtonClicked()
    }

    @Click(R.id.resetButton)
    fun resetButtonClicked() {
        taskLogic.onResetButtonClicked()
    }
}
