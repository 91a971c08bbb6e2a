/*
 * Shows a basic one-button feedback dialog whose strings depend on the feedback type. A when
 * expression picks a title, text and button-label triple from the string resolver and may clear
 * the dismiss flag. The bundle is then built from those results and shown on the presenter's
 * screen. The listener, created first, captures presenter and feedbackType so that the positive
 * button can route to the emergency area in the case of two non-abstinent days.
 */
package health.mentalis.shared.dialogs.abstinence.feedback

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.navigation.ComponentNavigator
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceFeedbackDialogFacadeImpl(serviceLocator: ServiceLocator) : AbstinenceFeedbackDialogFacade {
    private val basicDialogFactory: BasicDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()
    private val componentNavigator: ComponentNavigator by serviceLocator.get()


    // region AbstinenceFeedbackDialogFacade contract implementation
    override fun showAbstinenceFeedbackDialog(
        presenter: Presenter,
        feedbackType: AbstinenceFeedbackDialogFacade.FeedbackType
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> {

        val actionListener: BasicDialogActionListener = object : BasicDialogActionListener() {
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                // super.onPositiveAction runs first, keeping the base listener's handling for
                // every type; navigation is added only for the two non-abstinent days case.
                super.onPositiveAction(dialog)
                if (feedbackType == AbstinenceFeedbackDialogFacade.FeedbackType.NotAbstinentYesterdayAndNotAbstinentToday) {
                    componentNavigator.goToEmergencyArea(NavigationComponentState(presenter))
                }
            }
        }

        // Defaults to dismissible; only the NotAbstinentYesterdayAndNotAbstinentToday branch
        // clears it, and because the when runs before the bundle is built, the bundle sees the
        // final value.
        var canDismiss = true
        // The when is exhaustive over the enum, so adding a FeedbackType fails compilation until a
        // branch returning a Triple is added; the Triple is destructured in title, text, button
        // order.
        val (title, text, positiveButtonText) = when (feedbackType) {
            AbstinenceFeedbackDialogFacade.FeedbackType.CravingHighAndAbstinent -> {
                Triple(
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_TITLE"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_TEXT"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_POSITIVE_BUTTON")
                )
            }

            AbstinenceFeedbackDialogFacade.FeedbackType.CravingHighAndAbstinentOnTwoConsecutiveDays -> {
                Triple(
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_TITLE"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_TEXT"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_CRAVING_HIGH_AND_ABSTINENT_ON_TWO_CONSECUTIVE_DAYS_POSITIVE_BUTTON")
                )
            }

            AbstinenceFeedbackDialogFacade.FeedbackType.NotAbstinentYesterdayAndAbstinentToday -> {
                // one of two message variants is picked at random
                val randomIndex = (0..1).random()
                // (0..1).random() uses Kotlin's default Random and returns 0 or 1 with equal
                // chance; 0 selects the plain keys and 1 the ALTERNATIVE ones, so repeated calls
                // may show either text.
                if (randomIndex == 0) {
                    Triple(
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_TITLE"),
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_TEXT"),
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_POSITIVE_BUTTON")
                    )
                } else {
                    Triple(
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_TITLE"),
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_TEXT"),
                        stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_ABSTINENT_TODAY_ALTERNATIVE_POSITIVE_BUTTON")
                    )
                }
            }

            AbstinenceFeedbackDialogFacade.FeedbackType.NotAbstinentYesterdayAndNotAbstinentToday -> {
                // Set before the Triple is built so the bundle below is marked non-dismissible;
                // together with the listener's navigation, this case leads toward the emergency
                // area.
                canDismiss = false
                Triple(
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_TITLE"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_TEXT"),
                    stringResolver.get("DIALOG_ABSTINENCE_FEEDBACK_NOT_ABSTINENT_YESTERDAY_AND_NOT_ABSTINENT_TODAY_POSITIVE_BUTTON")
                )
            }
        }

        // Negative and neutral labels are null, leaving only the positive button text set.
        val bundle = BasicDialogParameterBundle(
            dialogId = AbstinenceFeedbackDialogFacade.DIALOG_ID_ABSTINENCE_FEEDBACK,
            canDismiss = canDismiss,
            title = title,
            text = text,
            positiveButtonText = positiveButtonText,
            negativeButtonText = null,
            neutralButtonText = null
        )
        // The screen comes from the presenter, so unlike the craving facade no separate Screen
        // argument is needed.
        return basicDialogFactory.createDialogAndShow(presenter.screen, actionListener, bundle)
    }
    // endregion
}
