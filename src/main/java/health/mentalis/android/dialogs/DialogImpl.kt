/*
 * Android dialog that joins the shared AbstractDialog state to a DialogFragment. initialize
 * assembles the header and content views into a DialogContainerView and creates the fragment, so
 * it must run before open or close. open shows the fragment tagged with the bundle's dialogId only
 * while the presenter is in the foreground. close updates the shared state and then dismisses the
 * fragment.
 */
package health.mentalis.android.dialogs

import android.view.View

import health.mentalis.android.components.asAbstractPresenterActivity
import health.mentalis.android.components.asActivity
import health.mentalis.android.components.asContext
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.AbstractDialog
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogHeaderView
import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.dialogs.DialogView
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class DialogImpl<ActionListenerType : DialogActionListener, ParameterBundleType : DialogParameterBundle>(
    serviceLocator: ServiceLocator,
    screen: Screen,
    actionListener: ActionListenerType,
    parameterBundle: ParameterBundleType,
    createDialogHeaderView: (Dialog<ActionListenerType, ParameterBundleType>) -> DialogHeaderView,
    createDialogView: (Dialog<ActionListenerType, ParameterBundleType>) -> DialogView<ActionListenerType, ParameterBundleType>
) : AbstractDialog<ActionListenerType, ParameterBundleType>(
    screen, actionListener, parameterBundle, createDialogHeaderView, createDialogView
) {

    /**
     * Built in initialize; reading it before then throws, since it is lateinit.
     */
    lateinit var dialogContainerView: DialogContainerView

    private lateinit var dialogFragment: DialogFragment<ActionListenerType, ParameterBundleType>

    private val logger: Logger by getLogger(serviceLocator, this)

    override fun initialize() {
        super.initialize()

        (dialogView as AbstractDialogView<*, *>).initialize()
        (dialogHeaderView as DialogHeaderViewImpl).initialize()

        dialogContainerView = DialogContainerView(screen.asContext()).also {
            it.setHeaderView(dialogHeaderView as View)
            it.setContentView(dialogView as View)
        }

        // Created last, after the container is built.
        dialogFragment = DialogFragment(this)
    }

    override fun open() {
        // When the activity is not in the foreground, super.open is skipped as well, so the shared
        // dialog state stays closed and only an error is logged.
        if (screen.asAbstractPresenterActivity().presenter.isViewInForeground) {
            super.open()
            // The dialogId tag is what DialogManagerImpl later looks up with findFragmentByTag.
            dialogFragment.show(screen.asActivity().supportFragmentManager, parameterBundle.dialogId)
        } else {
            logger.e("Can not open a dialog, if the activity is already paused.")
        }
    }

    override fun close() {
        super.close()
        dialogFragment.dismiss()
    }

}
