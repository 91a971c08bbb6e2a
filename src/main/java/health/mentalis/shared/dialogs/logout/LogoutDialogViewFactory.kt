/*
 * View factory type that ties the shared factory to logout dialog types.
 */
package health.mentalis.shared.dialogs.logout

import health.mentalis.shared.dialogs.DialogViewFactory

interface LogoutDialogViewFactory : DialogViewFactory<LogoutDialogActionListener, LogoutDialogParameterBundle>
