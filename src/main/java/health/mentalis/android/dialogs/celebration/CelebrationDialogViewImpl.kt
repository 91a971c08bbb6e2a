/*
 * Shows a celebration dialog with a message, an optional avatar image and a continue button, and
 * reports the continue tap to the action listener. String and image lookups come from the service
 * locator. doInitialize fills the views from the parameter bundle, then hides the message and
 * image when the hosting screen's presenter reports that gamification is deactivated.
 */
package health.mentalis.android.dialogs.celebration

import android.content.Context
import android.view.View

import health.mentalis.android.R
import health.mentalis.android.components.asAbstractPresenterActivity
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.dialogs.celebration.CelebrationDialogView
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.getServiceLocator

import kotlinx.android.synthetic.main.dialog_view_celebration.view.*

import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EViewGroup

@EViewGroup(R.layout.dialog_view_celebration)
open class CelebrationDialogViewImpl(context: Context) : AbstractDialogView<CelebrationDialogActionListener, CelebrationDialogParameterBundle>(context), CelebrationDialogView, ServiceLocatorAware {
    private val stringResolver: StringResolver by getServiceLocator().get(StringResolver::class)
    private val imageResolver: ImageResolver by getServiceLocator().get(ImageResolver::class)

    override fun doInitialize() {
        textView.setText(parameterBundle.text)

        parameterBundle.avatar?.let {
            // The non-null assertion throws if no image is registered for the avatar's celebration
            // key.
            imageView.setImageResource(imageResolver.getImage(it.imageCelebrationKey)!!)
        }

        // Without a caller-supplied label, the localized default continue text is used.
        continueButton.setText(parameterBundle.continueButtonText ?: stringResolver["DIALOG_CELEBRATION_DEFAULT_CONTINUE_BUTTON_TEXT"])

        // Only visibility changes here, so the continue button stays visible and enabled.
        if (dialog.screen.asAbstractPresenterActivity().presenter.isGamificationDeactivated) {
            textView.visibility = View.GONE
            imageView.visibility = View.GONE
        }
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        continueButton.isEnabled = enabled
    }

    @Click
    fun continueButtonClicked() {
        actionListener.onContinueClicked(dialog)
    }
}
