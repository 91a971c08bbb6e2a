/*
 * Declares view operations for the emergency area: initialization, opening a dialer for a phone
 * number, and showing emergency contacts.
 */
package health.mentalis.shared.components.emergency

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.EmergencyContact

interface EmergencyAreaScreen : Screen {
    fun initialize()

    fun openDialer(phoneNumber: String)

    fun refreshEmergencyContacts(emergencyContacts: List<EmergencyContact>)
}
