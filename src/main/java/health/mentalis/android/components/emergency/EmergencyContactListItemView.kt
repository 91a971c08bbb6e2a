/*
 * One emergency contact row. bind fills in the name and phone number and wires row and menu button
 * clicks to callbacks supplied by the activity's adapter.
 */
package health.mentalis.android.components.emergency

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.views.CustomView
import health.mentalis.shared.model.database.EmergencyContact

class EmergencyContactListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), CustomView {

    init {
        customViewUtil.initialize(this, R.layout.view_emergency_area_contact, null, attrs, defStyleAttr, 0)
    }

    fun bind(emergencyContact: EmergencyContact, onEmergencyContactClicked: (EmergencyContact) -> Unit, onMenuButtonClicked: (EmergencyContact, View) -> Unit) {

        findViewById<TextView>(R.id.nameTextView).text = emergencyContact.name
        findViewById<TextView>(R.id.phoneNumberTextView).text = emergencyContact.phoneNumber

        // Only contacts owned by the participant get the edit/delete menu; rows for any other
        // owner hide it.
        findViewById<FrameLayout>(R.id.menuButton).visibility = if (emergencyContact.owner == EmergencyContact.Owner.PARTICIPANT) View.VISIBLE else View.GONE

        // Listeners are replaced on each bind, so a reused row reports only the contact it was
        // last bound to.
        findViewById<LinearLayout>(R.id.linearLayout).setOnClickListener {
            onEmergencyContactClicked(emergencyContact)
        }
        findViewById<FrameLayout>(R.id.menuButton).setOnClickListener {
            // The button itself is passed so the popup menu can be anchored to it.
            onMenuButtonClicked(emergencyContact, findViewById<FrameLayout>(R.id.menuButton))
        }
    }
}
