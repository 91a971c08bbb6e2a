/*
 * Fixes the generic dialog view to the abstinence counter types.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.dialogs.DialogView

interface AbstinenceCounterDialogView : DialogView<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>
