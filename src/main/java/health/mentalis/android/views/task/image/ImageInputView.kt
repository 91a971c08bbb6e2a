/*
 * Shows either a button for choosing how to supply an image or a preview of the image stored for
 * an item property. setItemPropertyClientUuid decides from a file lookup whether an image exists,
 * then fetches the file asynchronously, and fileLoaded stores its URI. updateViewContents maps
 * imageAvailable and imageUri to what is visible and displayed. Enabling or disabling the view
 * does the same to the button.
 */
package health.mentalis.android.views.task.image

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.content.res.TypedArray
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity

import health.mentalis.android.R
import health.mentalis.android.components.asPresenterActivity
import health.mentalis.android.util.files.FileUtils
import health.mentalis.android.views.CustomView
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.coroutines.CoroutineAware

import java.io.File

import kotlinx.android.synthetic.main.view_image_input.view.*

class ImageInputView @JvmOverloads constructor(
    contexts: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(contexts, attrs, defStyleAttr), CustomView, CoroutineAware {

    // Chooses which child is visible; it can be true while imageUri is still null during a fetch.
    private var imageAvailable: Boolean = false
    private var imageUri: Uri? = null
    private var onSelectImageInputTypeButtonClickedListener: ((View) -> Unit)? = null

    // Each lookup is kept as a lazy value and only resolved when its getter is first used.
    private val fileUtilsLazy = serviceLocator.get<FileUtils>()
    private val fileUtils get() = fileUtilsLazy.value
    private val toasterLazy = serviceLocator.get<Toaster>()
    private val toaster get() = toasterLazy.value
    private val stringResolverLazy = serviceLocator.get<StringResolver>()
    private val stringResolver get() = stringResolverLazy.value

    init {
        // Attributes come from R.styleable.SliderInputView, and initialize reads index 0 of it as
        // the enabled flag.
        customViewUtil.initialize(this, R.layout.view_image_input, R.styleable.SliderInputView, attrs, defStyleAttr, 0)
    }

    override fun initialize(typedArray: TypedArray?) {
        orientation = VERTICAL
        gravity = Gravity.CENTER

        // Applied only when the attribute parses to a non-null Boolean; otherwise the default
        // enabled state stays.
        xmlAttributesUtil.parseAttributeBoolean(typedArray, 0)
            ?.let {
                this.isEnabled = it
            }

        // Clicks are forwarded with the button as argument and do nothing until a listener is set.
        selectImageInputTypeButton.setOnClickListener {
            onSelectImageInputTypeButtonClickedListener?.invoke(selectImageInputTypeButton)
        }

        updateViewContents()
    }

    private fun updateViewContents() {
        if (!imageAvailable) {
            imageOutputView.visibility = View.GONE
            selectImageInputTypeButton.visibility = View.VISIBLE
            // Clears any earlier image so an old preview is not kept while hidden.
            imageOutputView.setImageURI(null as Uri?)
        } else {
            imageOutputView.visibility = View.VISIBLE
            selectImageInputTypeButton.visibility = View.GONE
            imageOutputView.setImageURI(imageUri)
        }
    }

    fun setItemPropertyClientUuid(activity: AppCompatActivity, itemPropertyClientUuid: String?) {
        // A null uuid and a missing user content file both count as no image.
        if (itemPropertyClientUuid?.let { fileUtils.getUserContentFile(it) } == null) {
            imageAvailable = false
            imageUri = null
            updateViewContents()
        } else {
            imageAvailable = true
            // The preview shows at once but stays empty until fileLoaded supplies the URI.
            updateViewContents()
            imageUri = null
            // On failure only a toast appears, so imageAvailable stays true and the preview stays
            // empty.
            fileUtils.getOrFetchItemPropertyFile(itemPropertyClientUuid, { newFile: File -> fileLoaded(newFile) },
                { e: Exception -> toaster.showToast(activity.asPresenterActivity(), stringResolver.get("TOAST_FILE_ERROR")) })
        }
    }

    private fun fileLoaded(newFile: File) {
        imageUri = fileUtils.getUri(newFile)
        updateViewContents()
    }

    fun setOnSelectImageInputTypeButtonClickedListener(onSelectImageInputTypeButtonClickedListener: ((View) -> Unit)?) {
        this.onSelectImageInputTypeButtonClickedListener = onSelectImageInputTypeButtonClickedListener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        selectImageInputTypeButton.isEnabled = enabled
    }
}
