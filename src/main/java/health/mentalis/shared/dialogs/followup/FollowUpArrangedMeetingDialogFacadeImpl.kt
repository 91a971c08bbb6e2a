/*
 * Builds and shows the arranged-meeting notice as a basic dialog. The show method looks up the
 * title, text and close-button label by string key and pairs them with a plain listener. It passes
 * both to the basic dialog factory, which shows the dialog and returns it.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpArrangedMeetingDialogFacadeImpl(serviceLocator: ServiceLocator) :
    FollowUpArrangedMeetingDialogFacade {

    private val basicDialogFactory by serviceLocator.get(BasicDialogFactory::class)

    private val stringResolver by serviceLocator.get(StringResolver::class)

    override fun showFollowUpArrangedMeetingDialog(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {
        // A plain listener with no overrides, so button clicks get whatever default handling the
        // base listener class provides.
        val listener = BasicDialogActionListener()

        // Only the positive button gets a label, and the two trailing arguments are left null.
        val parameterBundle = BasicDialogParameterBundle(
            dialogId = FollowUpArrangedMeetingDialogFacade.DIALOG_ID_FOLLOW_UP_ARRANGED_MEETING,
            canDismiss = true,
            title = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_TITLE"],
            text = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_TEXT"],
            positiveButtonText = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ARRANGED_MEETING_CLOSE_BUTTON"],
            null,
            null,
        )

        return basicDialogFactory.createDialogAndShow(screen, listener, parameterBundle)
    }
}
