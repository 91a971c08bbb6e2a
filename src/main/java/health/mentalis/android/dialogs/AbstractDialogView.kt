package health.mentalis.android.dialogs

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener
import health.mentalis.shared.dialogs.DialogParameterBundle
import health.mentalis.shared.dialogs.DialogView

/**
 * This abstraction holds the [Dialog] and the default parameter objects for a class that controls a
 * dialog view. It has access to its own [DialogActionListener] and [DialogParameterBundle] instance.
 * If a dialog view needs to implement the [onDialogShown] method, it needs to inherit this class
 * instead of only implementing [DialogView].
 */
abstract class AbstractDialogView<
    ActionListener : DialogActionListener,
    ParameterBundle : DialogParameterBundle
    > @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DialogView<ActionListener, ParameterBundle> {

    // These three are filled only by setup. Reading any of them earlier throws
    // UninitializedPropertyAccessException.
    protected lateinit var dialog: Dialog<ActionListener, ParameterBundle>
    protected lateinit var actionListener: ActionListener
    protected lateinit var parameterBundle: ParameterBundle

    // AbstractDialogViewFactory.createDialogView calls this right after constructing the view,
    // before anyone else can use it.
    fun setup(
        dialog: Dialog<ActionListener, ParameterBundle>,
        actionListener: ActionListener,
        parameterBundle: ParameterBundle
    ) {
        this.dialog = dialog
        this.actionListener = actionListener
        this.parameterBundle = parameterBundle
    }

    fun initialize() {
        // doInitialize may read dialog, actionListener and parameterBundle, so this must only run
        // after setup.
        doInitialize()
    }

    protected abstract fun doInitialize()

    /**
     * This optional method is called once the dialog has been shown.
     */
    open fun onDialogShown() {}

}
