/*
 * Logs app-wide events under StatisticModule.Core, covering login consent, time slot selection and
 * the synchronization, access ending and reminder notifications. Each method forwards one private
 * Event constant and an initiator to the inherited log. Notifications appearing are marked SYSTEM,
 * and participant responses are marked PARTICIPANT. The Component is set once at construction and
 * nothing in this class checks it against the event. For example, this class does not reject
 * logReminderNotificationClicked on a logger built with DashboardScreen.
 */
package health.mentalis.shared.statistics.logger

import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.StatisticModule
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CoreStatisticEventLogger(
    serviceLocator: ServiceLocator,
    component: Component,
    view: View? = null,
    dataProvider: StatisticEventLoggerDataProvider? = null
) : BaseStatisticEventLogger<CoreStatisticEventLogger.Component, CoreStatisticEventLogger.View>(
    serviceLocator = serviceLocator,
    module = StatisticModule.Core,
    component = component,
    view = view,
    dataProvider = dataProvider
) {

    /**
     * Logged as PARTICIPANT; it is the only event here that belongs neither to a notification
     * group nor to time slot selection.
     */
    fun logLoginDataPrivacyPolicyAccepted() = log(
        Event.LoginDataPrivacyPolicyAccepted,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    /**
     * Across all six notification groups in this class, Shown methods log SYSTEM as the initiator,
     * and Clicked and Dismissed methods log PARTICIPANT.
     */
    fun logSynchronizationNotificationShown() = log(
        Event.SynchronizationNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logSynchronizationNotificationClicked() = log(
        Event.SynchronizationNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logSynchronizationFinishedNotificationShown() = log(
        Event.SynchronizationFinishedNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logSynchronizationFinishedNotificationClicked() = log(
        Event.SynchronizationFinishedNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logSynchronizationFinishedNotificationDismissed() = log(
        Event.SynchronizationFinishedNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logSynchronizationFailedNotificationShown() = log(
        Event.SynchronizationFailedNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logSynchronizationFailedNotificationClicked() = log(
        Event.SynchronizationFailedNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logSynchronizationFailedNotificationDismissed() = log(
        Event.SynchronizationFailedNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    /**
     * A participant action outside the notification groups. The caller picks the component, and
     * TimeSlotSelectionScreen is available for it.
     */
    fun logTrainingTimeSlotsSelected() = log(
        Event.TrainingTimeSlotsSelected,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    /**
     * The access ending, reminder and training time reminder groups each have the full Shown,
     * Clicked and Dismissed trio.
     */
    fun logAccessEndingNotificationShown() = log(
        Event.AccessEndingNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logAccessEndingNotificationClicked() = log(
        Event.AccessEndingNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logAccessEndingNotificationDismissed() = log(
        Event.AccessEndingNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logReminderNotificationShown() = log(
        Event.ReminderNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logReminderNotificationClicked() = log(
        Event.ReminderNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logReminderNotificationDismissed() = log(
        Event.ReminderNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logTrainingTimeReminderNotificationShown() = log(
        Event.TrainingTimeReminderNotificationShown,
        initiator = StatisticEvent.Initiator.SYSTEM
    )

    fun logTrainingTimeReminderNotificationClicked() = log(
        Event.TrainingTimeReminderNotificationClicked,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )

    fun logTrainingTimeReminderNotificationDismissed() = log(
        Event.TrainingTimeReminderNotificationDismissed,
        initiator = StatisticEvent.Initiator.PARTICIPANT
    )


    /**
     * Sixteen screen components come first, followed by six notification components, one for each
     * notification group whose methods appear above.
     */
    enum class Component {
        SplashScreem,
        LoginScreen,
        SynchronizationScreen,
        AppIntroVideoScreen,
        AvatarSelectionScreen,
        DashboardScreen,
        HistoryScreen,
        PasswordSetScreen,
        PasswordResetScreen,
        PasswordChangeScreen,
        SettingsScreen,
        ImprintScreen,
        OssLicensesScreen,
        FaqCategoriesScreen,
        FaqScreen,
        TimeSlotSelectionScreen,
        SynchronizationNotification,
        SynchronizationFinishedNotification,
        SynchronizationFailedNotification,
        AccessEndingNotification,
        ReminderNotification,
        TrainingTimeReminderNotification
    }

    /**
     * Empty, so the view argument of a Core logger can only be null.
     */
    enum class View

    /**
     * Nineteen constants, each passed by exactly one method above. Because they are private, every
     * new event also needs a matching log method in this class.
     */
    private enum class Event {
        LoginDataPrivacyPolicyAccepted,
        SynchronizationNotificationShown,
        SynchronizationNotificationClicked,
        SynchronizationFinishedNotificationShown,
        SynchronizationFinishedNotificationClicked,
        SynchronizationFinishedNotificationDismissed,
        SynchronizationFailedNotificationShown,
        SynchronizationFailedNotificationClicked,
        SynchronizationFailedNotificationDismissed,
        TrainingTimeSlotsSelected,
        AccessEndingNotificationShown,
        AccessEndingNotificationClicked,
        AccessEndingNotificationDismissed,
        ReminderNotificationShown,
        ReminderNotificationClicked,
        ReminderNotificationDismissed,
        TrainingTimeReminderNotificationShown,
        TrainingTimeReminderNotificationClicked,
        TrainingTimeReminderNotificationDismissed
    }
}
