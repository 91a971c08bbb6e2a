/*
 * Basic dialog view type, fixing DialogView to the basic listener and bundle.
 */
package health.mentalis.shared.dialogs.basic

import health.mentalis.shared.dialogs.DialogView

interface BasicDialogView : DialogView<BasicDialogActionListener, BasicDialogParameterBundle>
