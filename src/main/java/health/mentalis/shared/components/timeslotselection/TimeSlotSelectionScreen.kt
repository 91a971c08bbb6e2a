/*
 * The presenter calls initialize on create, then checks isValid before saveTimeSlots on hide.
 */
package health.mentalis.shared.components.timeslotselection

import health.mentalis.shared.components.Screen

interface TimeSlotSelectionScreen : Screen {
    fun initialize()
    val isValid: Boolean
    fun saveTimeSlots()
}
