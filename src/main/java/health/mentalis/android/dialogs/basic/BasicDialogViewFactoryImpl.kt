/*
 * Supplies basic dialog views to the shared basic-dialog factory interface by building
 * BasicDialogViewImpl directly, and the view inflates its own layout in its init block.
 */
package health.mentalis.android.dialogs.basic

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.dialogs.basic.BasicDialogViewFactory

class BasicDialogViewFactoryImpl :
        AbstractDialogViewFactory<BasicDialogActionListener, BasicDialogParameterBundle>(),
        BasicDialogViewFactory {

    /**
     * Each call returns a new view, and passes the context to the constructor so default attrs and
     * style apply.
     */
    override fun doCreateDialogView(context: Context): AbstractDialogView<BasicDialogActionListener, BasicDialogParameterBundle> {
        return BasicDialogViewImpl(context)
    }
}
