/*
 * Maps each dashboard component identifier to a priority computed from the current database state.
 * calculatePriorities runs needsAttention once per identifier. needsAttention queries the DAOs
 * only for the chat and abstinence counter components and returns false for any other identifier.
 * The DAOs and the date utility are delegated properties resolved through the service locator.
 */
package health.mentalis.shared.components.dashboard

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AppointmentDao
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.util.date.DateTimeUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Orders the dashboard module cards: cards that wait for the user (unread coach messages or an
 * appointment today, no abstinence entry made today) get priority 0, all others 1. Lower values
 * are shown first; cards of equal priority keep their order.
 */
class DashboardModuleCardPrioritizationStrategy(serviceLocator: ServiceLocator) {

    private val conversationMessageDao: ConversationMessageDao by serviceLocator.get()
    private val appointmentDao: AppointmentDao by serviceLocator.get()
    private val abstinenceCounterEntryDao: AbstinenceCounterEntryDao by serviceLocator.get()
    private val dateTimeUtil: DateTimeUtil by serviceLocator.get()

    /**
     * The input is a Set, so identifiers are distinct, and an empty set gives an empty map. The
     * DAOs are queried again on every call, so the result reflects the database at call time.
     */
    fun calculatePriorities(componentIdentifiers: Set<ComponentIdentifier>): Map<ComponentIdentifier, Int> {
        return componentIdentifiers.associateWith { componentIdentifier ->
            if (needsAttention(componentIdentifier)) PRIORITY_NEEDS_ATTENTION else PRIORITY_DEFAULT
        }
    }

    private fun needsAttention(componentIdentifier: ComponentIdentifier): Boolean {
        return when (componentIdentifier) {
            ChatPresenter.COMPONENT_IDENTIFIER -> {
                val nextAppointment = appointmentDao.getNextAppointment()
                // The appointment query runs even when unread messages already decide the result.
                // For example, 0 unread messages and a next appointment starting today give true,
                // and 3 unread messages give true whatever the appointment.
                conversationMessageDao.getNumberOfUnreadMessages("default") > 0 ||
                    (nextAppointment != null && dateTimeUtil.isToday(nextAppointment.startTime))
            }
            AbstinenceCounterPresenter.COMPONENT_IDENTIFIER -> {
                val latestEntry = abstinenceCounterEntryDao.getLatestAbstinenceCounterEntry()
                // A missing entry counts as needing attention, so a user with no entries gets
                // priority 0. An entry created earlier than today also gives true, and an entry
                // created today gives false.
                latestEntry == null || !dateTimeUtil.isToday(latestEntry.createdAt)
            }
            else -> false
        }
    }

    /**
     * Only these two values are ever produced.
     */
    companion object {
        private const val PRIORITY_NEEDS_ATTENTION = 0
        private const val PRIORITY_DEFAULT = 1
    }
}
