/*
 * Opens the emergency contact dialog in create or edit mode by building a parameter bundle and
 * passing it, with the caller's listener, to the dialog factory, which shows the dialog and
 * returns it. The factory and the string resolver come from the service locator by delegation. The
 * two methods differ only in the dialog id, the title key, the edit flag, and whether the name and
 * phone number are filled.
 */
package health.mentalis.shared.dialogs.emergency.contact

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.util.servicelocator.ServiceLocator

class EmergencyContactDialogFacadeImpl(
    serviceLocator: ServiceLocator
) : EmergencyContactDialogFacade {

    private val emergencyContactDialogFactory: EmergencyContactDialogFactory
            by serviceLocator.get(EmergencyContactDialogFactory::class)
    private val stringResolver: StringResolver
            by serviceLocator.get(StringResolver::class)

    override fun showCreateEmergencyContactDialog(
        screen: Screen,
        actionListener: EmergencyContactDialogActionListener
    ): Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle> {
        // Create mode starts with empty fields, which is signalled by a null name and a null phone
        // number.
        val bundle = EmergencyContactDialogParameterBundle(
            EmergencyContactDialogFacade.DIALOG_ID_CREATE_EMERGENCY_CONTACT,
            canDismiss = true,
            title = stringResolver.get("DIALOG_EMERGENCY_CONTACT_CREATE_TITLE"),
            editMode = false,
            name = null,
            phoneNumber = null
        )
        return emergencyContactDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }

    override fun showEditEmergencyContactDialog(
        screen: Screen,
        emergencyContact: EmergencyContact,
        actionListener: EmergencyContactDialogActionListener
    ): Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle> {
        // Edit mode copies the contact's current name and phone number into the bundle. The
        // contact object itself is not passed on, so the listener receives only the strings.
        val bundle = EmergencyContactDialogParameterBundle(
            EmergencyContactDialogFacade.DIALOG_ID_EDIT_EMERGENCY_CONTACT,
            canDismiss = true,
            title = stringResolver.get("DIALOG_EMERGENCY_CONTACT_EDIT_TITLE"),
            editMode = true,
            name = emergencyContact.name,
            phoneNumber = emergencyContact.phoneNumber
        )
        return emergencyContactDialogFactory.createDialogAndShow(screen, actionListener, bundle)
    }
}
