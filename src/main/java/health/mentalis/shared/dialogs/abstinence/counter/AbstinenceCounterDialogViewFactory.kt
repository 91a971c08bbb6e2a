/*
 * Fixes the generic dialog view factory to the abstinence counter types.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.dialogs.DialogViewFactory

interface AbstinenceCounterDialogViewFactory : DialogViewFactory<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>
