/*
 * Builds and shows a celebration dialog for a competence. Services come from the service locator
 * as handles that are read only when needed. Each call wraps the caller's callback in a continue
 * listener and fills a parameter bundle with the dialog id, a localized title and text, and the
 * user's avatar. It then hands both to the celebration dialog factory, which shows the dialog and
 * returns it.
 */
package health.mentalis.shared.dialogs.therapyplan

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.appcontent.Competence
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CompetenceCelebrationDialogFacadeImpl(
    serviceLocator: ServiceLocator
) : CompetenceCelebrationDialogFacade {

    /**
     * Only the handles are stored at construction; each getter below reads value whenever a
     * service is needed.
     */
    private val celebrationDialogFactoryLazy = serviceLocator.get(CelebrationDialogFactory::class)
    private val stringResolverLazy = serviceLocator.get(StringResolver::class)
    private val userManagerLazy = serviceLocator.get(UserManager::class)

    private val celebrationDialogFactory: CelebrationDialogFactory get() = celebrationDialogFactoryLazy.value
    private val stringResolver: StringResolver get() = stringResolverLazy.value
    private val userManager: UserManager get() = userManagerLazy.value

    override fun showCompetenceCelebrationDialog(
        screen: Screen,
        competence: Competence,
        callback: (Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) -> Unit
    ): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle> {

        val actionListener = object : CelebrationDialogActionListener() {
            override fun onContinueClicked(dialog: Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) {
                // The dialog is closed before the callback runs, so the callback receives an
                // already closed dialog; the callback runs only on a continue click.
                dialog.close()
                callback(dialog)
            }
        }

        val bundle = CelebrationDialogParameterBundle(
            CompetenceCelebrationDialogFacade.DIALOG_ID_COMPETENCE_CELEBRATION,
            false,
            stringResolver.get("DIALOG_THERAPY_PLAN_COMPETENCE_CELEBRATION_TITLE"),
            stringResolver.get("DIALOG_THERAPY_PLAN_COMPETENCE_CELEBRATION_TEXT", competence.name),
            userManager.getAvatar(),
            null
        )

        return celebrationDialogFactory.createDialogAndShow(
            screen, actionListener, bundle
        )
    }
}
