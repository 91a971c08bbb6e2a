/*
 * Shows the remove-last-competence warning as a basic dialog. Its title, text and button label all
 * come from StringResolver keys. BasicDialogFactory creates the dialog and shows it on the given
 * screen, returning it to the caller.
 */
package health.mentalis.shared.dialogs.competenceselection

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Holds no state of its own beyond the two services resolved from the locator.
 */
class RemoveLastCompetenceWarningDialogFacadeImpl(serviceLocator: ServiceLocator) :
    RemoveLastCompetenceWarningDialogFacade {

    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()

    /**
     * Uses the plain BasicDialogActionListener, so the positive button only closes the dialog.
     * canDismiss is true, and with negative and neutral texts null, a single button is labelled.
     */
    override fun showRemoveLastCompetenceWarningDialog(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle> =
        basicDialogFactory.createDialogAndShow(
            screen = screen,
            actionListener = BasicDialogActionListener(),
            parameterBundle = BasicDialogParameterBundle(
                dialogId = RemoveLastCompetenceWarningDialogFacade.DIALOG_ID_REMOVE_LAST_COMPETENCE_WARNING,
                canDismiss = true,
                title = stringResolver.get("DIALOG_REMOVE_LAST_COMPETENCE_WARNING_TITLE"),
                text = stringResolver.get("DIALOG_REMOVE_LAST_COMPETENCE_WARNING_TEXT"),
                positiveButtonText = stringResolver.get("DIALOG_REMOVE_LAST_COMPETENCE_WARNING_POSITIVE_BUTTON"),
                negativeButtonText = null,
                neutralButtonText = null
            )
        )
}
