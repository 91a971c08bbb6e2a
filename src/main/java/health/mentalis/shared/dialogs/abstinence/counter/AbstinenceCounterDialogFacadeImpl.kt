package health.mentalis.shared.dialogs.abstinence.counter

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogFacade
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.abstinence.AbstinenceDialogData
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Shows the abstinence counter dialog and chains its answers. It first asks about the span since
 * the last entry, may then ask about today, and on a first run hands off to the craving dialog.
 * Every callback changes the same AbstinenceDialogData instance and passes it into any dialog it
 * reopens, so values set by an earlier answer carry into the later steps. Each callback closes its
 * dialog before acting. Here, entries are created only through data's optional
 * createAbstinenceCounterEntry.
 */
internal class AbstinenceCounterDialogFacadeImpl(serviceLocator: ServiceLocator) :
    AbstinenceCounterDialogFacade {

    private val abstinenceCounterDialogFactory by serviceLocator.get<AbstinenceCounterDialogFactory>()
    internal val abstinenceCravingDialogFacade by serviceLocator.get<AbstinenceCravingDialogFacade>()
    private val stringResolver by serviceLocator.get<StringResolver>()
    private val applicationUtil by serviceLocator.get<ApplicationUtil>()

    /**
     * The listener's closures capture screen, presenter, isFirstTime, isAbstinenceTodayDialog and
     * data. The method then builds the title, description and bundle, and returns the dialog that
     * the factory created and showed.
     */
    override fun showAbstinenceCounterDialog(screen: Screen, presenter: Presenter, isFirstTime: Boolean, isAbstinenceTodayDialog: Boolean, data: AbstinenceDialogData): Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle> {
        val actionListener = object : AbstinenceCounterDialogActionListener() {
            override fun onYesClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>) {
                dialog.close()

                // Yes on the today dialog only marks today. On the span question it records one
                // abstinent day and no non-abstinent days.
                if (isAbstinenceTodayDialog) data.abstinentToday = true
                else {
                    data.daysAbstinent = 1
                    data.daysNotAbstinent = 0
                }

                // CREATE ENTRY
                data.createAbstinenceCounterEntry?.invoke(data)
            }

            override fun onNoClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>) {
                dialog.close()

                if (isAbstinenceTodayDialog) {
                    data.abstinentToday = false

                    // CREATE ENTRY
                    data.createAbstinenceCounterEntry?.invoke(data)
                } else {
                    // No on the span question records one non-abstinent day and then reopens this
                    // method as the today dialog, whose answer creates the entry.
                    data.daysAbstinent = 0
                    data.daysNotAbstinent = 1

                    // SHOW ABSTINENCE TODAY DIALOG
                    showAbstinenceCounterDialog(screen, presenter, isFirstTime, true, data)
                }
            }

            override fun onContinueClicked(dialog: Dialog<AbstinenceCounterDialogActionListener, AbstinenceCounterDialogParameterBundle>, daysAbstinent: Int) {
                dialog.close()

                // Days not abstinent are what remains of the span: with 5 days passed and 3
                // entered this gives 2, and with no earlier entry it is 0.
                val daysNotAbstinent = if (data.daysPassedSinceLatestAbstinenceCounterEntry != null) (data.daysPassedSinceLatestAbstinenceCounterEntry!! - daysAbstinent) else 0
                data.daysAbstinent = daysAbstinent
                data.daysNotAbstinent = daysNotAbstinent

                // On a first run, data goes to the craving dialog instead of an entry being
                // created here.
                if (isFirstTime) abstinenceCravingDialogFacade.showAbstinenceCravingDialog(screen, presenter, isFirstTime, data)
                else {
                    // If any day in the span was not abstinent, the user is asked about today
                    // before the entry is created; otherwise the entry is created directly.
                    if (daysNotAbstinent > 0) {
                        showAbstinenceCounterDialog(
                            screen,
                            presenter,
                            isFirstTime,
                            isAbstinenceTodayDialog = true,
                            data = data
                        )
                    } else {
                        // CREATE ENTRY
                        data.createAbstinenceCounterEntry?.invoke(data)
                    }
                }
            }
        }

        val title = if (isAbstinenceTodayDialog) {
            stringResolver.get("DIALOG_ABSTINENCE_COUNTER_TITLE_TODAY")
        } else {
            // A null days count selects the first-time title and 1 selects the yesterday title.
            // Any other count, such as 4, selects the multiple-days title formatted with that
            // count.
            if (data.daysPassedSinceLatestAbstinenceCounterEntry == null) stringResolver.get("DIALOG_ABSTINENCE_COUNTER_TITLE_FIRST_TIME")
            else if (data.daysPassedSinceLatestAbstinenceCounterEntry == 1) stringResolver.get("DIALOG_ABSTINENCE_COUNTER_TITLE_YESTERDAY")
            else stringResolver.get("DIALOG_ABSTINENCE_COUNTER_TITLE_MULTIPLE_DAYS", data.daysPassedSinceLatestAbstinenceCounterEntry!!)
        }

        // Only first-run dialogs get a description, formatted with the build variant name.
        val longText = if (isFirstTime) stringResolver.get("DIALOG_ABSTINENCE_COUNTER_DESCRIPTION_FIRST_TIME", applicationUtil.getBuildVariantName()) else null

        val bundle = AbstinenceCounterDialogParameterBundle(
            AbstinenceCounterDialogFacade.DIALOG_ID_ABSTINENCE_COUNTER,
            false,
            title,
            longText,
            isAbstinenceTodayDialog,
            if (isAbstinenceTodayDialog) null else data.daysPassedSinceLatestAbstinenceCounterEntry)

        return abstinenceCounterDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }

}
