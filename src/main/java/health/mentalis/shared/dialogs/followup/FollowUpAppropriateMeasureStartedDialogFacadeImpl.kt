/*
 * Builds and shows the appropriate-measure-started celebration dialog. The factory, string
 * resolver and user manager come from the service locator through property delegates. The show
 * method combines the localized title and text with the user's avatar in a parameter bundle. It
 * attaches a listener that closes the dialog on continue, passes both to the celebration factory
 * and returns the dialog the factory produces.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpAppropriateMeasureStartedDialogFacadeImpl(serviceLocator: ServiceLocator) :
    FollowUpAppropriateMeasureStartedDialogFacade {

    private val celebrationDialogFactory by serviceLocator.get(CelebrationDialogFactory::class)

    private val stringResolver by serviceLocator.get(StringResolver::class)
    private val userManager by serviceLocator.get(UserManager::class)

    override fun showFollowUpAppropriateMeasureStartedDialog(screen: Screen): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle> {
        // Continue only closes the dialog handed to the callback, and no other action follows.
        val listener = object : CelebrationDialogActionListener() {
            override fun onContinueClicked(dialog: Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) {
                dialog.close()
            }
        }

        // The user manager must return an avatar here: the !! turns a null into a
        // NullPointerException before the factory is called.
        val parameterBundle = CelebrationDialogParameterBundle(
            dialogId = FollowUpAppropriateMeasureStartedDialogFacade.DIALOG_ID_FOLLOW_UP_APPROPRIATE_MEASURE_STARTED,
            canDismiss = true,
            title = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_APPROPRIATE_MEASURE_STARTED_TITLE"],
            text = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_APPROPRIATE_MEASURE_STARTED_TEXT"],
            avatar = userManager.getAvatar()!!,
            null
        )

        return celebrationDialogFactory.createDialogAndShow(screen, listener, parameterBundle)
    }
}
