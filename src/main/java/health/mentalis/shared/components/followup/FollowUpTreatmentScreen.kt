/*
 * Screen contract whose implementer receives follow-up treatment step types, a treatment to
 * display, and a flag that enables or disables its input fields.
 */
package health.mentalis.shared.components.followup

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.model.database.FollowUpTreatmentStep

interface FollowUpTreatmentScreen : Screen {

    fun initialize(followUpTreatmentSteps: List<FollowUpTreatmentStep.Type>)

    fun refresh(followUpTreatment: FollowUpTreatment)

    fun setInputFieldsEnabled(enabled: Boolean)

}
