/*
 * Builds and shows the craving dialog from five localized rating labels in a non-dismissible
 * bundle. When a rating is picked, the inline listener closes the dialog and writes the choice
 * into the shared AbstinenceDialogData. It then either passes that data to its creation callback
 * or opens the abstinence counter dialog with it, so one data object carries state across the
 * dialogs.
 */
package health.mentalis.shared.dialogs.abstinence.craving

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Presenter
import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFacade
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.abstinence.AbstinenceDialogData
import health.mentalis.shared.manager.abstinence.AbstinenceManager
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCravingDialogFacadeImpl(serviceLocator: ServiceLocator) : AbstinenceCravingDialogFacade {
    private val abstinenceManager: AbstinenceManager by serviceLocator.get()
    private val abstinenceCounterDialogFacade: AbstinenceCounterDialogFacade by serviceLocator.get()
    private val abstinenceCravingDialogFactory: AbstinenceCravingDialogFactory by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()


    // region AbstinenceCravingDialogFacade contract implementation
    override fun showAbstinenceCravingDialog(
        screen: Screen,
        presenter: Presenter,
        isFirstTime: Boolean,
        data: AbstinenceDialogData
    ): Dialog<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle> {

        // The anonymous listener captures screen, presenter, isFirstTime and data from this call,
        // so each shown dialog reacts with the arguments it was opened with.
        val actionListener: AbstinenceCravingDialogActionListener = object : AbstinenceCravingDialogActionListener() {
            override fun onRating(
                dialog: Dialog<AbstinenceCravingDialogActionListener, AbstinenceCravingDialogParameterBundle>,
                index: Int,
                value: String
            ) {
                dialog.close()
                // Stores the index, not the localized label passed as value, so the stored craving
                // does not depend on the display language.
                data.craving = index

                if (isFirstTime) {
                    // If createAbstinenceCounterEntry is null, a first-time rating ends here with
                    // only data.craving changed.
                    data.createAbstinenceCounterEntry?.invoke(data)
                } else {
                    // isFirstTime is always false on this branch; the counter dialog receives the
                    // same data object with craving already set.
                    abstinenceCounterDialogFacade.showAbstinenceCounterDialog(screen, presenter, isFirstTime, false, data)
                }
            }
        }

        val bundle = AbstinenceCravingDialogParameterBundle(
            dialogId = AbstinenceCravingDialogFacade.DIALOG_ID_ABSTINENCE_CRAVING,
            canDismiss = false,
            title = stringResolver.get("DIALOG_ABSTINENCE_CRAVING_TITLE"),
            ratingOptions = listOf(
                stringResolver.get("DIALOG_ABSTINENCE_CRAVING_VALUE_VERY_LOW"),
                stringResolver.get("DIALOG_ABSTINENCE_CRAVING_VALUE_LOW"),
                stringResolver.get("DIALOG_ABSTINENCE_CRAVING_VALUE_MEDIUM"),
                stringResolver.get("DIALOG_ABSTINENCE_CRAVING_VALUE_HIGH"),
                stringResolver.get("DIALOG_ABSTINENCE_CRAVING_VALUE_VERY_HIGH")
            )
        )
        return abstinenceCravingDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
    // endregion
}
