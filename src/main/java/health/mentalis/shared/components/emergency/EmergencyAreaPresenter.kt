/*
 * Runs the emergency area screen. It reads contacts from the local DAO, sorts them and hands them
 * to the screen, and it does this on every show and after each successful contact fetch. Creating,
 * editing and deleting a contact all follow the same order on a background coroutine: call the
 * remote API, then copy the result into the DAO, log a statistic, and switch to the UI context to
 * refresh. The local store changes only after the API call returns without throwing. Any exception
 * ends in a toast, and the create and edit dialogs stay open for another try.
 */
package health.mentalis.shared.components.emergency

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.EmergencyContactDao
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogActionListener
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogFacade
import health.mentalis.shared.dialogs.emergency.contact.EmergencyContactDialogParameterBundle
import health.mentalis.shared.events.Event
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.model.rest.EmergencyContactRestModel
import health.mentalis.shared.rest.EmergencyContactApi
import health.mentalis.shared.statistics.logger.EmergencyAreaStatisticEventLogger
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.sync.emergency.EmergencyContactFetchDataResult
import health.mentalis.shared.sync.emergency.EmergencyContactSync
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Manages the logic of the emergency area.
 */
class EmergencyAreaPresenter(serviceLocator: ServiceLocator, screen: EmergencyAreaScreen) : BasePresenter<EmergencyAreaScreen>(serviceLocator, screen) {

    /**
     * Service Provider
     */

    internal val emergencyContactApi by serviceLocator.get<EmergencyContactApi>()
    internal val emergencyContactDao by serviceLocator.get<EmergencyContactDao>()

    private val emergencyContactDialogFacade by serviceLocator.get<EmergencyContactDialogFacade>()
    private val emergencyContactSync by serviceLocator.get<EmergencyContactSync>()

    /**
     * Every statistic from this presenter is tagged with the EmergencyAreaScreen component: calls,
     * creates, updates and deletes.
     */
    override val statisticEventLogger = statisticEventLoggerFactory.createEmergencyAreaStatisticEventLogger(EmergencyAreaStatisticEventLogger.Component.EmergencyAreaScreen)

    /**
     * API
     */

    override val componentIdentifier get() = COMPONENT_IDENTIFIER

    /**
     * The screen is initialized before the fetch is started, and the fetch runs off the UI thread,
     * so create returns without waiting for the network.
     */
    override fun create() {
        super.create()
        screen.initialize()
        background {
            emergencyContactSync.fetchEmergencyContactsAndSendEvent(Event.Origin.UserInitiated)
        }
    }

    /**
     * Each time the screen is shown, the list is rebuilt from local data only, with no network
     * call.
     */
    override fun show() {
        super.show()
        refresh()
    }

    fun refresh() {
        refreshEmergencyContacts()
    }

    /**
     * Contacts are ordered by the owner's name first, and ties are broken by the contact name. For
     * example, two PARTICIPANT contacts named "Zoe" and "Anna" are listed as Anna, then Zoe.
     */
    fun refreshEmergencyContacts() {
        val emergencyContacts = emergencyContactDao.getAll().sortedWith(compareBy(
                { it.owner.name },
                { it.name }
        ))
        screen.refreshEmergencyContacts(emergencyContacts)
    }

    /**
     * Events
     */

    fun onEmergencyContactUpdateEvent(event: FetchDataEvent) {
        // Fetch events of other kinds and unsuccessful fetches are ignored, so the list on screen
        // stays as it was. The type check also lets the result field be read through a smart cast.
        if (event.fetchDataResult is EmergencyContactFetchDataResult && event.fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            refreshEmergencyContacts()
        }
    }

    /**
     * EmergencyContact Event Callbacks
     */

    fun onEmergencyContactClicked(emergencyContact: EmergencyContact) {
        // The call is logged before the dialer opens, and the dialer gets the stored phone number
        // as it is.
        statisticEventLogger.logEmergencyContactCalled(emergencyContact.uuid, emergencyContact.name)
        screen.openDialer(emergencyContact.phoneNumber)
    }

    fun addEmergencyContact() {
        val actionListener = object : EmergencyContactDialogActionListener() {
            override fun onConfirmClicked(dialog: Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>, name: String, phoneNumber: String) {
                background {
                    try {
                        // The request carries an empty uuid and a null updatedAt. The local row is
                        // built from the API response, so the stored uuid and timestamps are the
                        // ones that response returns.
                        val remoteEmergencyContact = emergencyContactApi.createEmergencyContact(EmergencyContactRestModel("", name, phoneNumber, EmergencyContact.Owner.PARTICIPANT, DateTimeTz.nowLocal(), null))
                        val localEmergencyContact = EmergencyContact(remoteEmergencyContact)

                        // The insert runs only after the remote create has returned. If the API
                        // throws, nothing is written locally.
                        emergencyContactDao.insertEmergencyContact(localEmergencyContact)

                        statisticEventLogger.logEmergencyContactCreated(localEmergencyContact.uuid, localEmergencyContact.name)

                        // The dialog is closed and the list refreshed on the UI context, because
                        // this code is running on the background coroutine.
                        withUIContext {
                            dialog.close()
                            refreshEmergencyContacts()
                        }
                    } catch (ex: Exception) {
                        withUIContext {
                            // The input fields are re-enabled and the dialog is left open, so the
                            // user can correct the input and confirm again.
                            dialog.setInputFieldsEnabled(true)
                            toaster.showToast(screen, stringResolver.get("DIALOG_EMERGENCY_CONTACT_CREATE_FAILED"))
                        }
                    }
                }
            }
        }

        emergencyContactDialogFacade.showCreateEmergencyContactDialog(screen, actionListener)
    }

    fun editEmergencyContact(emergencyContact: EmergencyContact) {
        // Only emergency contacts owned by the participant may be edited
        if (emergencyContact.owner == EmergencyContact.Owner.PARTICIPANT) {

            val actionListener = object : EmergencyContactDialogActionListener() {
                override fun onConfirmClicked(dialog: Dialog<EmergencyContactDialogActionListener, EmergencyContactDialogParameterBundle>, name: String, phoneNumber: String) {
                    background {
                        try {
                            // The uuid and the original createdAt and updatedAt values from the
                            // edited contact are sent along with the new name and number.
                            val remoteEmergencyContact = emergencyContactApi.updateEmergencyContact(EmergencyContactRestModel(emergencyContact.uuid, name, phoneNumber, EmergencyContact.Owner.PARTICIPANT, emergencyContact.createdAt, emergencyContact.updatedAt))

                            // Only the name, phone number and updatedAt are copied from the
                            // response. The passed-in instance is changed in place, so any other
                            // holder of this object sees the new values.
                            emergencyContact.name = remoteEmergencyContact.name
                            emergencyContact.phoneNumber = remoteEmergencyContact.phoneNumber
                            emergencyContact.updatedAt = remoteEmergencyContact.updatedAt

                            emergencyContactDao.updateEmergencyContact(emergencyContact)

                            statisticEventLogger.logEmergencyContactUpdated(emergencyContact.uuid, emergencyContact.name)

                            withUIContext {
                                dialog.close()
                                refreshEmergencyContacts()
                            }
                        } catch (ex: Exception) {
                            withUIContext {
                                dialog.setInputFieldsEnabled(true)
                                toaster.showToast(screen, stringResolver.get("DIALOG_EMERGENCY_CONTACT_UPDATE_FAILED"))
                            }
                        }

                    }
                }
            }

            // For contacts that are not owned by PARTICIPANT, no dialog opens and nothing is
            // shown.
            emergencyContactDialogFacade.showEditEmergencyContactDialog(screen, emergencyContact, actionListener)
        }
    }

    /**
     * This runs at once, with no confirmation step. The remote delete must succeed before the
     * local row is removed by uuid. If the API throws, the contact stays in the DAO and on screen.
     */
    fun deleteEmergencyContact(emergencyContact: EmergencyContact) {
        background {
            try {
                emergencyContactApi.deleteEmergencyContact(emergencyContact.uuid)
                emergencyContactDao.deleteEmergencyContact(emergencyContact.uuid)

                statisticEventLogger.logEmergencyContactDeleted(emergencyContact.uuid, emergencyContact.name)

                withUIContext {
                    refreshEmergencyContacts()
                }
            } catch (ex: Exception) {
                withUIContext {
                    toaster.showToast(screen, stringResolver.get("DIALOG_EMERGENCY_CONTACT_DELETE_FAILED"))
                }
            }
        }
    }

    companion object {
        /**
         * This is the identifier returned by componentIdentifier for every instance of this
         * presenter.
         */
        val COMPONENT_IDENTIFIER: ComponentIdentifier = ComponentIdentifier("EmergencyArea")
    }

}
