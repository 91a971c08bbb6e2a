/*
 * Supplies emergency contact dialog views to the shared factory interface, and creates a new view
 * for the given context on each call.
 */
package health.mentalis.android.dialogs.emergency.contact

import android.content.Context

import health.mentalis.android.dialogs.AbstractDialogView
import health.mentalis.android.dialogs.AbstractDialogViewFactory
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogActionListener
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogParameterBundle
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogViewFactory

class EmergencyContactDialogViewFactoryImpl :
        AbstractDialogViewFactory<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>(),
        EmergencyContactDialogViewFactory {

    override fun doCreateDialogView(context: Context): AbstractDialogView<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle> {
        // The AndroidAnnotations build method returns the subclass that inflates the annotated
        // layout and connects saveButtonClicked to the save button.
        return EmergencyContactDialogViewImpl_.build(context)
    }
}
