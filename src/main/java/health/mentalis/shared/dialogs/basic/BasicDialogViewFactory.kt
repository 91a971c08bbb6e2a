/*
 * View factory type for basic dialogs, fixing the listener and bundle types.
 */
package health.mentalis.shared.dialogs.basic

import health.mentalis.shared.dialogs.DialogViewFactory

interface BasicDialogViewFactory :
    DialogViewFactory<BasicDialogActionListener, BasicDialogParameterBundle>
