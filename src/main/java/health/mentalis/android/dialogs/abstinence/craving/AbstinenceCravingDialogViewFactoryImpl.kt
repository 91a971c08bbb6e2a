/*
 * Supplies the shared dialog-view factory base with the concrete abstinence craving view, behind
 * the AbstinenceCravingDialogViewFactory interface.
 */
package health.mentalis.android.dialogs.abstinence.craving

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogActionListener
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogParameterBundle
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogViewFactory

internal class AbstinenceCravingDialogViewFactoryImpl : AbstractDialogViewFactory<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>(), AbstinenceCravingDialogViewFactory {
    /**
     * Builds a fresh AbstinenceCravingDialogViewImpl on each call from the context alone, passing
     * no attributes and the default style.
     */
    override fun doCreateDialogView(context: Context): AbstractDialogView<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle> {
        return AbstinenceCravingDialogViewImpl(context)
    }
}
