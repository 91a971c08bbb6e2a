/*
 * Contract for showing an abstinence feedback message as a basic dialog chosen by feedback type,
 * plus the dialog id the implementation puts in its bundle.
 */
package health.mentalis.shared.dialogs.abstinence.feedback

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle

interface AbstinenceFeedbackDialogFacade {

    /**
     * Each value selects one message set; the implementation treats the last one specially.
     */
    enum class FeedbackType {
        CravingHighAndAbstinent,
        CravingHighAndAbstinentOnTwoConsecutiveDays,
        NotAbstinentYesterdayAndAbstinentToday,
        NotAbstinentYesterdayAndNotAbstinentToday
    }

    fun showAbstinenceFeedbackDialog(
        presenter: Presenter,
        feedbackType: FeedbackType
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>

    companion object {
        const val DIALOG_ID_ABSTINENCE_FEEDBACK = "DIALOG_ID_ABSTINENCE_FEEDBACK"
    }
}
