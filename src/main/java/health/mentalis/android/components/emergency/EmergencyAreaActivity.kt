/*
 * Screen that lists emergency contacts. The presenter pushes lists through
 * refreshEmergencyContacts into an adapter of EmergencyContactListItemViews, and row clicks, popup
 * menu items and the add button send user actions back to the presenter. The adapter is created in
 * initialize, so refreshEmergencyContacts must not run before it. FetchDataEvents from the event
 * bus go to the presenter, and openDialer hands a number to the system dialer.
 */
package health.mentalis.android.components.emergency

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import health.mentalis.android.R
import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.views.list.DefaultListAdapter
import health.mentalis.android.views.list.NonScrollingListView
import health.mentalis.android.views.list.buildAdapterCallback
import health.mentalis.shared.components.emergency.EmergencyAreaPresenter
import health.mentalis.shared.components.emergency.EmergencyAreaScreen
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.util.servicelocator.serviceLocator
import org.greenrobot.eventbus.Subscribe

open class EmergencyAreaActivity : AbstractPresenterActivity<EmergencyAreaScreen, EmergencyAreaPresenter>(), EmergencyAreaScreen {

    /**
     * The presenter gets the service locator and this activity as its screen.
     */
    override fun createPresenter() = EmergencyAreaPresenter(serviceLocator, this)

    /**
     * Assigned in initialize; reading it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var emergencyContactsAdapter: DefaultListAdapter<EmergencyContact>

    override fun initialize() {
        val onEmergencyContactClicked = { emergencyContact: EmergencyContact ->
            presenter.onEmergencyContactClicked(emergencyContact)
        }
        // Shows the contact menu anchored at the pressed button. Edit and delete go to the
        // presenter and report the click as handled, and any other item returns false.
        val onEmergencyContactMenuButtonClicked: (EmergencyContact, View) -> Unit = { emergencyContact, button ->
            popupMenuUtil.showPopupMenu(this, button, R.menu.emergency_contact_menu, { item ->
                when (item.itemId) {
                    R.id.edit -> presenter.editEmergencyContact(emergencyContact)
                    R.id.delete -> presenter.deleteEmergencyContact(emergencyContact)
                    else -> return@showPopupMenu false
                }
                true
            })
        }

        emergencyContactsAdapter =
            DefaultListAdapter<EmergencyContact>(
                createView = {
                    EmergencyContactListItemView(this)
                },
                onBindView = buildAdapterCallback { view: EmergencyContactListItemView, index: Int, element: EmergencyContact ->
                    view.bind(element, onEmergencyContactClicked, onEmergencyContactMenuButtonClicked)
                }
            )

        findViewById<NonScrollingListView>(R.id.contactsListView).setAdapter(emergencyContactsAdapter)
        findViewById<TextView>(R.id.addContactButton).setOnClickListener {
            presenter.addEmergencyContact()
        }

    }

    override fun usesEvents() = true

    override fun refreshEmergencyContacts(emergencyContacts: List<EmergencyContact>) {
        emergencyContactsAdapter.updateElements(emergencyContacts)
    }

    override fun openDialer(phoneNumber: String) {
        // ACTION_DIAL only fills in the number, and no call starts until the user confirms. Any
        // failure, such as no app handling the intent, is logged rather than thrown.
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            startActivity(intent)
        } catch (e: Exception) {
            logger.e("error opening dial intent", e)
        }
    }

    @Subscribe
    fun onEmergencyContactUpdateEvent(event: FetchDataEvent) {
        presenter.onEmergencyContactUpdateEvent(event)
    }
}
