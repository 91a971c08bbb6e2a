/*
 * View contract for the logout dialog that adds showing upload status as loading, failed or
 * success.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.dialogs.DialogView

interface LogoutDialogView : DialogView<LogoutDialogActionListener, LogoutDialogParameterBundle> {
    fun setUploadStatus(uploadStatus: UploadStatus)

    enum class UploadStatus {
        LOADING, FAILED, SUCCESS
    }
}
