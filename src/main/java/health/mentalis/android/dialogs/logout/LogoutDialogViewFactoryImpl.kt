/*
 * Creates the logout dialog view for the shared dialog code through the doCreateDialogView hook of
 * AbstractDialogViewFactory.
 */
package health.mentalis.android.dialogs.logout

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.logout.LogoutDialogActionListener
import health.mentalis.shared.dialogs.logout.LogoutDialogParameterBundle
import health.mentalis.shared.dialogs.logout.LogoutDialogViewFactory

class LogoutDialogViewFactoryImpl: AbstractDialogViewFactory<LogoutDialogActionListener, LogoutDialogParameterBundle>(), LogoutDialogViewFactory {

    override fun doCreateDialogView(context: Context): AbstractDialogView<LogoutDialogActionListener, LogoutDialogParameterBundle> {
        // A plain constructor call is enough here because LogoutDialogViewImpl passes its own
        // layout to customViewUtil in its init block.
        return LogoutDialogViewImpl(context)
    }

}
