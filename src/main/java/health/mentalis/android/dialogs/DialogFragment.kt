package health.mentalis.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_SECURE

import androidx.appcompat.app.AlertDialog

import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.asContext
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogParameterBundle

/**
 * This [androidx.fragment.app.DialogFragment] shows the container view of the given [sharedDialog]
 * in an [AlertDialog] and retains itself until it is dismissed.
 */
class DialogFragment<
        ActionListenerType : DialogActionListener,
        ParameterBundleType : DialogParameterBundle
        >(
    val sharedDialog: DialogImpl<ActionListenerType, ParameterBundleType>
) : androidx.fragment.app.DialogFragment() {

    /**
     * This [onCreate] sets [retainInstance] so that this instance is retained across
     * configuration changes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps the same dialog and its container view across a configuration change
        // instead of rebuilding them.
        retainInstance = true
    }

    /**
     * This [onDismiss] sets [retainInstance] to false so that the fragment is destroyed once it
     * is dismissed.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        super.onDismiss(dialogInterface)
        retainInstance = false
    }

    /**
     * This [onCreateDialog] removes the [sharedDialog] container view from its previous parent on
     * re-creation and creates a non-cancelable [AlertDialog] showing it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        sharedDialog.dialogContainerView.run {
            // on re-creation the container view is still attached to the previous dialog
            if (savedInstanceState != null)
                (parent as ViewGroup).removeView(this)
            // Back presses and outside touches do not close the dialog. Only dismiss() does.
            isCancelable = false
            AlertDialog.Builder(sharedDialog.screen.asContext())
                .setView(this)
                .create()
        }.apply {
            // The flag is applied on every creation, so the current screenshot setting takes
            // effect after re-creation too.
            setFlagSecure(this)
            // onDialogShown only reaches views derived from AbstractDialogView. Other DialogView
            // implementations are not notified.
            setOnShowListener {
                (sharedDialog.dialogView as? AbstractDialogView<*, *>)
                    ?.onDialogShown()
            }
        }.let { return it }
    }

    /**
     * This [onDestroyView] clears the dismiss message of the retained dialog so that it is not
     * dismissed when the view is destroyed.
     */
    override fun onDestroyView() {
        super.getDialog()
            ?.let {
                // Only while retained. Once dismiss() or onDismiss has cleared retainInstance, the
                // normal dismiss message is kept.
                if (retainInstance) it.setDismissMessage(null)
            }
        super.onDestroyView()
    }

    /**
     * This [dismiss] sets [retainInstance] to false so that the fragment is destroyed.
     */
    override fun dismiss() {
        // This is cleared before super.dismiss(), so the view teardown that follows sees the
        // fragment as not retained.
        retainInstance = false
        super.dismiss()
    }

    private fun setFlagSecure(alertDialog: AlertDialog) {
        // This is null when the activity is not an AbstractPresenterActivity. Anything but an
        // explicit true keeps FLAG_SECURE set.
        val isScreenshotsAllowed = (activity as? AbstractPresenterActivity<*, *>)
            ?.presenter
            ?.areScreenshotsAllowed()
        if (isScreenshotsAllowed == true)
            alertDialog.window?.clearFlags(FLAG_SECURE)
        else
            alertDialog.window?.addFlags(FLAG_SECURE)
    }
}
