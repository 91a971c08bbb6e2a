/*
 * Declares the three answers an abstinence counter dialog reports: yes, no, and continue, which
 * carries the number of abstinent days the user entered.
 */
package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogActionListener

abstract class AbstinenceCounterDialogActionListener : DialogActionListener() {

    abstract fun onYesClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>)
    abstract fun onNoClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>)
    /**
     * The facade implementation subtracts daysAbstinent from the days passed since the latest
     * entry to get the non-abstinent days.
     */
    abstract fun onContinueClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>, daysAbstinent: Int)

}
