/*
 * Supplies celebration dialog views to the shared celebration factory interface, and each call
 * yields a new view bound to the given context.
 */
package health.mentalis.android.dialogs.celebration

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.dialogs.celebration.CelebrationDialogViewFactory

class CelebrationDialogViewFactoryImpl :
        AbstractDialogViewFactory<CelebrationDialogActionListener, CelebrationDialogParameterBundle>(),
        CelebrationDialogViewFactory {

    override fun doCreateDialogView(context: Context): AbstractDialogView<CelebrationDialogActionListener, CelebrationDialogParameterBundle> {
        // Built through the AndroidAnnotations subclass so that the @EViewGroup layout and the
        // @Click handler on CelebrationDialogViewImpl take effect.
        return CelebrationDialogViewImpl_.build(context)
    }
}
