/*
 * Records participant actions on emergency contacts as statistic events under the fixed module
 * StatisticModule.EmergencyArea. The constructor forwards the service locator, the caller's
 * component, the optional view and the optional data provider to BaseStatisticEventLogger, while
 * the module is set here and cannot be chosen by callers. Each public log method picks one
 * constant of the private Event enum, names the participant as initiator and hands the inherited
 * log call one data string built by formatEmergencyContactEventData.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * [StatisticEventLogger] for [StatisticModule.EmergencyArea].
 */
class EmergencyAreaStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null,
) :
    BaseStatisticEventLogger<EmergencyAreaStatisticEventLogger.Component, EmergencyAreaStatisticEventLogger.View>(
        serviceLocator = serviceLocator,
        module = StatisticModule.EmergencyArea,
        component = component,
        view = view,
        dataProvider = dataProvider,
    ) {

    /**
     * All general components within the [StatisticModule.EmergencyArea].
     */
    enum class Component {
        /**
         * The only component constant; because View below declares no constants, the view argument
         * of this logger can only be null.
         */
        EmergencyAreaScreen,
    }

    /**
     * All general views within a [Component] and [StatisticModule.EmergencyArea].
     */
    enum class View

    /**
     * All general events within a [View], [Component], and [StatisticModule.EmergencyArea].
     */
    private enum class Event {
        /**
         * Private, so these four events can only be emitted through the log methods of this class,
         * never by callers directly.
         */
        EmergencyContactCreated,
        EmergencyContactUpdated,
        EmergencyContactDeleted,
        EmergencyContactCalled;
    }

    //<editor-fold desc="Logger">
    fun logEmergencyContactCreated(emergencyContactUuid: String, emergencyContactName: String) {
        // formatEmergencyContactEventData joins uuid and name with a single semicolon, so uuid
        // "c7" and name "Home" give the data string "c7;Home"; neither part is escaped, so a
        // semicolon inside the name appears unchanged in the result.
        log(
            event = Event.EmergencyContactCreated,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            data = formatEmergencyContactEventData(
                emergencyContactUuid = emergencyContactUuid,
                emergencyContactName = emergencyContactName
            ),
        )
    }

    fun logEmergencyContactUpdated(emergencyContactUuid: String, emergencyContactName: String) {
        log(
            event = Event.EmergencyContactUpdated,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            data = formatEmergencyContactEventData(
                emergencyContactUuid = emergencyContactUuid,
                emergencyContactName = emergencyContactName
            ),
        )
    }

    fun logEmergencyContactDeleted(emergencyContactUuid: String, emergencyContactName: String) {
        // Same call shape as the other three methods: only the Event constant differs, so all four
        // events share one data layout, and a change to the formatter changes every one of them.
        log(
            event = Event.EmergencyContactDeleted,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            data = formatEmergencyContactEventData(
                emergencyContactUuid = emergencyContactUuid,
                emergencyContactName = emergencyContactName
            ),
        )
    }

    fun logEmergencyContactCalled(emergencyContactUuid: String, emergencyContactName: String) {
        log(
            event = Event.EmergencyContactCalled,
            initiator = StatisticEvent.Initiator.PARTICIPANT,
            data = formatEmergencyContactEventData(
                emergencyContactUuid = emergencyContactUuid,
                emergencyContactName = emergencyContactName
            ),
        )
    }
    //</editor-fold>

    //<editor-fold desc="Data Formatter">
    private fun formatEmergencyContactEventData(
        emergencyContactUuid: String,
        emergencyContactName: String,
    ): String = "$emergencyContactUuid;$emergencyContactName"
    //</editor-fold>
}
