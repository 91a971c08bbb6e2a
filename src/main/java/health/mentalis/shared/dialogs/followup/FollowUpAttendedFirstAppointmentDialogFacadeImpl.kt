/*
 * Builds and shows the attended-first-appointment celebration dialog. The factory, resolver, user
 * manager and app config come from the service locator. The show method picks the body text from
 * the app config flags and adds the user's avatar. It attaches a listener that closes the dialog
 * on continue and passes everything to the celebration factory, which shows and returns the
 * dialog.
 */
package health.mentalis.shared.dialogs.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.celebration.CelebrationDialogActionListener
import health.mentalis.shared.dialogs.celebration.CelebrationDialogFactory
import health.mentalis.shared.dialogs.celebration.CelebrationDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpAttendedFirstAppointmentDialogFacadeImpl(serviceLocator: ServiceLocator) :
    FollowUpAttendedFirstAppointmentDialogFacade {

    private val celebrationDialogFactory by serviceLocator.get(CelebrationDialogFactory::class)

    private val stringResolver by serviceLocator.get(StringResolver::class)
    private val userManager by serviceLocator.get(UserManager::class)
    /**
     * Read only to choose which body text the dialog shows.
     */
    protected val appConfig by serviceLocator.get(AppConfig::class)

    override fun showFollowUpAttendedFirstAppointmentDialog(screen: Screen): Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle> {
        val listener = object : CelebrationDialogActionListener() {
            override fun onContinueClicked(dialog: Dialog<CelebrationDialogActionListener, CelebrationDialogParameterBundle>) {
                dialog.close()
            }
        }

        // The user manager must supply an avatar, because a null one throws NullPointerException
        // at the !! before the factory is reached.
        val parameterBundle = CelebrationDialogParameterBundle(
            dialogId = FollowUpAttendedFirstAppointmentDialogFacade.DIALOG_ID_FOLLOW_UP_ATTENDED_FIRST_APPOINTMENT,
            canDismiss = true,
            title = stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TITLE"],
            text = if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
                // Chosen when either isStudySmartApp or isAppstinenceApp is true, so a config with
                // only isAppstinenceApp set still gets this STUDY_SMART text.
                stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TEXT_STUDY_SMART"]
            } else {
                // Default text, used when neither flag is set.
                stringResolver["DIALOG_FOLLOW_UP_TREATMENT_ATTENDED_FIRST_APPOINTMENT_TEXT"]
            },
            avatar = userManager.getAvatar()!!,
            null
        )

        return celebrationDialogFactory.createDialogAndShow(screen, listener, parameterBundle)
    }
}
