/*
 * Supplies the shared dialog-view factory base with the concrete abstinence counter view, so
 * callers working with the AbstinenceCounterDialogViewFactory interface get an Android view
 * without naming the implementation class.
 */
package health.mentalis.android.dialogs.abstinence.counter

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogActionListener
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogParameterBundle
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogViewFactory

internal class AbstinenceCounterDialogViewFactoryImpl : AbstractDialogViewFactory<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>(), AbstinenceCounterDialogViewFactory {
    /**
     * Returns a new AbstinenceCounterDialogViewImpl on each call, built from the context alone
     * with no attributes or style.
     */
    override fun doCreateDialogView(context: Context): AbstractDialogView<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle> {
        return AbstinenceCounterDialogViewImpl(context)
    }
}
