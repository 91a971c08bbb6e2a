/*
 * Builds and shows the two app version dialogs through the basic dialog factory. Both methods
 * follow the same order: look the dialog's fixed id up in the dialog manager for that screen,
 * build an anonymous listener, build the parameter bundle from resolved string keys, then hand
 * both to the factory. Both positive buttons open the configured store link on the dialog's own
 * screen. The enforced variant cannot be dismissed, and its negative button closes the
 * application.
 */
package health.mentalis.shared.dialogs.appversion

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogFactory
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Builds both app version dialogs as basic dialogs; the update button opens the store link of
 * [AppConfig]. While a dialog with the same id is still open on the screen, no second one is
 * shown and null is returned.
 */
class AppVersionDialogFacadeImpl(serviceLocator: ServiceLocator) : AppVersionDialogFacade {

    /**
     * The five collaborators come from the service locator through property delegates, not through
     * constructor parameters.
     */
    private val basicDialogFactory by serviceLocator.get<BasicDialogFactory>()
    private val stringResolver by serviceLocator.get<StringResolver>()
    private val applicationUtil by serviceLocator.get<ApplicationUtil>()
    private val appConfig by serviceLocator.get<AppConfig>()
    private val dialogManager by serviceLocator.get<DialogManager>()

    override fun showAppVersionUpdateEnforcedDialog(
        screen: Screen
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? {
        // The open check runs before anything is built, so a repeated call while the dialog is
        // showing creates no listener and resolves no strings.
        if (dialogManager.isDialogOpen(screen, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_ENFORCED)) return null

        val actionListener = object : BasicDialogActionListener() {
            // The dialog stays open, so the app cannot be used until it is updated.
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                applicationUtil.openLink(dialog.screen, appConfig.appStoreLink)
            }

            // Refusing the enforced update ends the whole application instead of only closing the
            // dialog.
            override fun onNegativeAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                applicationUtil.closeApplication(dialog.screen)
            }
        }

        // canDismiss false and a null neutral text leave the positive and negative buttons as the
        // only buttons defined for this dialog.
        val bundle = BasicDialogParameterBundle(
            dialogId = AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_ENFORCED,
            canDismiss = false,
            title = stringResolver.get("DIALOG_APP_VERSION_ENFORCED_TITLE"),
            text = stringResolver.get("DIALOG_APP_VERSION_ENFORCED_TEXT"),
            positiveButtonText = stringResolver.get("DIALOG_APP_VERSION_ENFORCED_POSITIVE_BUTTON"),
            negativeButtonText = stringResolver.get("DIALOG_APP_VERSION_ENFORCED_NEGATIVE_BUTTON"),
            neutralButtonText = null
        )

        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }

    override fun showAppVersionUpdateSuggestedDialog(
        screen: Screen
    ): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? {
        if (dialogManager.isDialogOpen(screen, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED)) return null

        // Only the positive action is overridden, so the negative action keeps whatever the base
        // listener does.
        val actionListener = object : BasicDialogActionListener() {
            override fun onPositiveAction(dialog: Dialog<BasicDialogActionListener, BasicDialogParameterBundle>) {
                // Unlike the enforced dialog, this one runs the base action first and then opens
                // the store link.
                super.onPositiveAction(dialog)
                applicationUtil.openLink(dialog.screen, appConfig.appStoreLink)
            }
        }

        // This bundle differs from the enforced one only in its id, its string keys and canDismiss
        // true.
        val bundle = BasicDialogParameterBundle(
            dialogId = AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED,
            canDismiss = true,
            title = stringResolver.get("DIALOG_APP_VERSION_SUGGESTED_TITLE"),
            text = stringResolver.get("DIALOG_APP_VERSION_SUGGESTED_TEXT"),
            positiveButtonText = stringResolver.get("DIALOG_APP_VERSION_SUGGESTED_POSITIVE_BUTTON"),
            negativeButtonText = stringResolver.get("DIALOG_APP_VERSION_SUGGESTED_NEGATIVE_BUTTON"),
            neutralButtonText = null
        )

        return basicDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
}
