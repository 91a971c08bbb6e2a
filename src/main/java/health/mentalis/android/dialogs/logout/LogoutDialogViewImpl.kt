/*
 * Runs a logout dialog that uploads before logging out. Initialization wires four buttons and asks
 * the action listener to start an upload. setUploadStatus, called from outside, records the status
 * and swaps the spinner, icon, text and retry button. Logout goes straight to the listener only
 * after SUCCESS. Otherwise the view shows a second container that offers to cancel the upload or
 * keep waiting.
 */
package health.mentalis.android.dialogs.logout

import android.content.Context
import android.util.AttributeSet
import android.view.View

import health.mentalis.android.R
import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.views.CustomView
import health.mentalis.shared.dialogs.logout.LogoutDialogActionListener
import health.mentalis.shared.dialogs.logout.LogoutDialogParameterBundle
import health.mentalis.shared.dialogs.logout.LogoutDialogView
import kotlinx.android.synthetic.main.dialog_view_logout.view.*

class LogoutDialogViewImpl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AbstractDialogView<LogoutDialogActionListener, LogoutDialogParameterBundle>(context, attrs, defStyleAttr)
        , LogoutDialogView, CustomView {

    // Last value given to setUploadStatus. It stays null until the first call, and logoutClicked
    // treats null like any state other than SUCCESS, so it shows the cancel prompt.
    private var uploadStatus: LogoutDialogView.UploadStatus? = null

    // Hands layout dialog_view_logout and the styling arguments to customViewUtil at construction,
    // before doInitialize reaches that layout's buttons.
    init { customViewUtil.initialize(this, R.layout.dialog_view_logout, null, attrs, defStyleAttr, 0) }

    override fun doInitialize() {
        retryUploadButton.setOnClickListener { retryUploadClicked() }
        logoutButton.setOnClickListener { logoutClicked() }
        cancelUploadButton.setOnClickListener { cancelUploadClicked() }
        continueUploadButton.setOnClickListener { continueUploadClicked() }
        // The upload starts as soon as the view is initialized, after the click listeners are in
        // place.
        actionListener.startUpload(dialog)
    }

    override fun doSetInputFieldsEnabled(enabled: Boolean) {
        logoutButton.isEnabled = enabled
        retryUploadButton.isEnabled = enabled
        cancelUploadButton.isEnabled = enabled
        continueUploadButton.isEnabled = enabled
    }

    override fun setUploadStatus(uploadStatus: LogoutDialogView.UploadStatus) {
        this.uploadStatus = uploadStatus

        // Only FAILED shows the retry button, while LOADING and SUCCESS hide it. The progress bar
        // and success icon are never visible together.
        when(uploadStatus) {
            LogoutDialogView.UploadStatus.LOADING -> {
                uploadProgressBar.visibility = View.VISIBLE
                uploadSuccessIcon.visibility = View.GONE

                uploadStatusText.text = resources.getString(R.string.dialog_logout_upload_running)
                retryUploadButton.visibility = View.GONE
            }
            LogoutDialogView.UploadStatus.SUCCESS -> {
                uploadProgressBar.visibility = View.GONE
                uploadSuccessIcon.visibility = View.VISIBLE

                uploadStatusText.text = resources.getString(R.string.dialog_logout_upload_success)
                retryUploadButton.visibility = View.GONE
            }
            LogoutDialogView.UploadStatus.FAILED -> {
                uploadProgressBar.visibility = View.GONE
                uploadSuccessIcon.visibility = View.GONE

                uploadStatusText.text = resources.getString(R.string.dialog_logout_upload_failed)
                retryUploadButton.visibility = View.VISIBLE
            }
        }
    }

    private fun logoutClicked() {
        if (uploadStatus == LogoutDialogView.UploadStatus.SUCCESS) {
            actionListener.logout(dialog)
        } else {
            // Upload not finished yet: ask whether it should be cancelled
            mainLogoutContainer.visibility = View.GONE
            cancelUploadContainer.visibility = View.VISIBLE
        }
    }

    // Returns to the main container and leaves the recorded status and the running upload
    // untouched.
    private fun continueUploadClicked() {
        mainLogoutContainer.visibility = View.VISIBLE
        cancelUploadContainer.visibility = View.GONE
    }

    private fun cancelUploadClicked() {
        // Cancels first, then logs out without waiting for a status change, so logging out here
        // does not depend on the upload result.
        actionListener.cancelUpload(dialog)
        actionListener.logout(dialog)
    }

    private fun retryUploadClicked() {
        // Hiding retry at once keeps a second tap from starting another upload before a new status
        // arrives.
        retryUploadButton.visibility = View.GONE
        actionListener.startUpload(dialog)
    }
}
