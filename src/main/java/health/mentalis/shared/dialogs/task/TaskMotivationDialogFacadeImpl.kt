/*
 * Shows a celebration-style dialog that presents why a task in the given competence matters, with
 * the user's avatar and a single continue action. Each call builds a listener that closes the
 * dialog and then runs the caller's continuation. It also builds a bundle whose text is resolved
 * with the competence name. The factory then creates, shows and returns the dialog.
 */
package health.mentalis.shared.dialogs.task

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class TaskMotivationDialogFacadeImpl(serviceLocator: ServiceLocator) :
    TaskMotivationDialogFacade {

    private val celebrationDialogFactory by serviceLocator.get<CelebrationDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()
    private val userManager by serviceLocator.get<UserManager>()


    override fun showTaskMotivationDialog(
        screen: Screen,
        competence: Competence,
        continueFunction: () -> Unit
    ): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle> {

        // Only onContinueClicked is overridden. It closes the dialog itself instead of calling a
        // base handler, so continueFunction runs only after close() has been called.
        val actionListener = object : CelebrationDialogActionListener() {
            override fun onContinueClicked(dialog: Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) {
                dialog.close()
                continueFunction()
            }
        }

        // The text key is resolved together with competence.name, so the message names the
        // competence the task belongs to. The avatar is read from UserManager each time a dialog
        // is built.
        val bundle = CelebrationDialogParameterBundle(
            TaskMotivationDialogFacade.DIALOG_ID_TASK_MOTIVATION,
            true,
            stringResolver["DIALOG_TASK_MOTIVATION_TITLE"],
            stringResolver["DIALOG_TASK_MOTIVATION_TEXT", competence.name],
            userManager.getAvatar(),
            stringResolver["DIALOG_TASK_MOTIVATION_POSITIVE_BUTTON"]
        )

        return celebrationDialogFactory.createDialogAndShow(screen, actionListener, bundle)

    }

}
