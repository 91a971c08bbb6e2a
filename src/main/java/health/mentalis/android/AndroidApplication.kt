/*
 * Sets up the Android application process and reacts to finished background syncs. onCreate builds
 * the service locator first, because every lazy dependency below reads it on first access. It then
 * registers lifecycle callbacks, prepares the database and files, queues the sync jobs and
 * subscribes to EventBus. FetchDataEvent results arrive in onEvent and turn into user
 * notifications. The activity callbacks log when a screen is entered or left, and they log a
 * heartbeat every minute while a screen stays resumed.
 */
package health.mentalis.android

import android.app.Activity
import android.os.Bundle
import android.os.Handler

import androidx.multidex.MultiDexApplication

import com.facebook.drawee.backends.pipeline.Fresco

import health.mentalis.android.components.asPresenterActivity
import health.mentalis.android.jobs.appointment.AppointmentSyncJobScheduler
import health.mentalis.android.notification.NotificationChannelsManager
import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.jobs.appcontent.AppContentSyncJobScheduler
import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import health.mentalis.shared.jobs.emergency.EmergencyContactSyncJobScheduler
import health.mentalis.shared.jobs.followup.FollowUpTreatmentSyncJobScheduler
import health.mentalis.shared.jobs.upload.UploadJobScheduler
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.sync.appointment.AppointmentFetchDataResult
import health.mentalis.shared.sync.chat.ChatMessageFetchDataResult
import health.mentalis.shared.sync.followup.FollowUpTreatmentFetchDataResult
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AndroidApplication : MultiDexApplication(), CoroutineAware {


    companion object {
        /**
         * Delay in milliseconds between screen heartbeats, so 60000 is one minute; it is passed to
         * Handler.postDelayed.
         */
        const val VIEW_HEARTBEAT_INTERVAL = 60000L
    }

    /**
     * Assigned as the first step of onCreate; reading any lazy property below before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serviceLocator: ServiceLocator
    /**
     * Each lazy dependency is resolved from the service locator once, on first access, and then
     * cached for the life of the process.
     */
    private val databaseManager: DatabaseManager by lazy {
        serviceLocator.getValue(DatabaseManager::class)
    }
    private val conversationMessageDao: ConversationMessageDao by lazy {
        serviceLocator.getValue(ConversationMessageDao::class)
    }
    private val fileUtils: FileUtils by lazy {
        serviceLocator.getValue(FileUtils::class)
    }
    private val uploadJobScheduler: UploadJobScheduler by lazy {
        serviceLocator.getValue(UploadJobScheduler::class)
    }
    private val chatSyncJobScheduler: ChatSyncJobScheduler by lazy {
        serviceLocator.getValue(ChatSyncJobScheduler::class)
    }
    private val appointmentSyncJobScheduler: AppointmentSyncJobScheduler by lazy {
        serviceLocator.getValue(AppointmentSyncJobScheduler::class)
    }
    private val emergencyContactSyncJobScheduler: EmergencyContactSyncJobScheduler by lazy {
        serviceLocator.getValue(EmergencyContactSyncJobScheduler::class)
    }
    private val followUpTreatmentSyncJobScheduler: FollowUpTreatmentSyncJobScheduler by lazy {
        serviceLocator.getValue(FollowUpTreatmentSyncJobScheduler::class)
    }
    private val appContentSyncJobScheduler: AppContentSyncJobScheduler by lazy {
        serviceLocator.getValue(AppContentSyncJobScheduler::class)
    }
    private val mainNotificationScheduler: MainNotificationScheduler by lazy {
        serviceLocator.getValue(MainNotificationScheduler::class)
    }
    private val notificationChannelsManager: NotificationChannelsManager by lazy {
        serviceLocator.getValue(NotificationChannelsManager::class)
    }
    private val notificationFactory: NotificationFactory by lazy {
        serviceLocator.getValue(NotificationFactory::class)
    }

    override fun onCreate() {

        // Must stay first: the lazy properties used in the following steps all depend on this
        // assignment.
        serviceLocator = initializeServiceLocatorAndroid(this)

        // Registered before any activity can resume, so the first screen's enter event is logged
        // too.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        // Runs synchronously, so the database is initialized before the background block below is
        // started.
        databaseManager.initialize()

        fileUtils.initializeApplicationRootDirectory()

        // Scheduling runs inside the background helper, so onCreate does not wait for it; each
        // scheduler requests one immediate run and then a periodic one.
        background {
            uploadJobScheduler.scheduleImmediately(this@AndroidApplication)
            uploadJobScheduler.schedulePeriodic(this@AndroidApplication)

            chatSyncJobScheduler.scheduleImmediately(this@AndroidApplication)
            chatSyncJobScheduler.schedulePeriodic(this@AndroidApplication)

            appointmentSyncJobScheduler.scheduleImmediately(this@AndroidApplication)
            appointmentSyncJobScheduler.schedulePeriodic(this@AndroidApplication)

            emergencyContactSyncJobScheduler.scheduleImmediately(this@AndroidApplication)
            emergencyContactSyncJobScheduler.schedulePeriodic(this@AndroidApplication)

            followUpTreatmentSyncJobScheduler.scheduleImmediately(this@AndroidApplication)
            followUpTreatmentSyncJobScheduler.schedulePeriodic(this@AndroidApplication)

            appContentSyncJobScheduler.scheduleImmediately(this@AndroidApplication)
            appContentSyncJobScheduler.schedulePeriodic(this@AndroidApplication)
        }

        Fresco.initialize(this)

        notificationChannelsManager.registerNotificationChannels()

        // Subscribes this instance so onEvent receives FetchDataEvent posts; the matching
        // unregister is in onTerminate.
        EventBus.getDefault().register(this)

        mainNotificationScheduler.rescheduleAllScheduledNotifications()

        // The superclass onCreate is called only after all setup above has finished.
        super.onCreate()
    }

    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }

    /**
     * Only SUCCESS results of the three matched result types produce notifications; failed results
     * and other types are ignored. The smart casts let each branch read the fields of its subtype.
     */
    @Subscribe
    @SuppressWarnings("unused")
    fun onEvent(event: FetchDataEvent) {
        if (event.fetchDataResult is ChatMessageFetchDataResult && event.fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            // For example, with 3 unread messages in the "default" conversation one notification
            // is shown; with 0 nothing is shown.
            if (conversationMessageDao.getNumberOfUnreadMessages("default") > 0) {
                notificationFactory.showNewConversationMessagesNotification()
            }
        } else if (event.fetchDataResult is AppointmentFetchDataResult && event.fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            // The three flags are checked independently, so one sync that created, updated and
            // deleted appointments shows three notifications.
            if (event.fetchDataResult.appointmentCreated) {
                notificationFactory.showAppointmentCreatedNotification()
            }
            if (event.fetchDataResult.appointmentUpdated) {
                notificationFactory.showAppointmentUpdatedNotification()
            }
            if (event.fetchDataResult.appointmentDeleted) {
                notificationFactory.showAppointmentDeletedNotification()
            }
        } else if (event.fetchDataResult is FollowUpTreatmentFetchDataResult && event.fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            if (event.fetchDataResult.newFollowUpTreatmentFetched) {
                notificationFactory.showNewFollowUpTreatmentNotification()
            }
        }
    }

    /**
     * Tracks the resumed activity to send screen enter, leave and heartbeat events to that
     * screen's statistic logger.
     */
    val activityLifecycleCallbacks: ActivityLifecycleCallbacks = object : ActivityLifecycleCallbacks {

        // Created while the application object is being built, so it posts to the looper of the
        // thread that constructs the application.
        private val handler: Handler = Handler()
        private var currentActivity: Activity? = null

        // The finally block posts the callback again even when logging throws, so heartbeats keep
        // coming every 60 s until stopHeartbeat removes the pending post.
        private val heartbeatCallback = Runnable {
            try {
                logViewHeartbeat(currentActivity)
            } finally {
                postHeartbeatCallback()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {

        }

        // The first heartbeat fires one interval after resume, not at once; a screen left within
        // 60 s logs only enter and leave.
        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            logViewEnter(activity)
            startHeartbeat()
        }

        // The heartbeat is stopped before the leave event is logged and before the reference is
        // cleared, so no heartbeat is logged for a screen after it is left.
        override fun onActivityPaused(activity: Activity) {
            stopHeartbeat()
            logViewLeave(activity)
            currentActivity = null
        }

        override fun onActivityStopped(activity: Activity) {

        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {

        }

        override fun onActivityDestroyed(activity: Activity) {

        }

        fun startHeartbeat() {
            postHeartbeatCallback()
        }

        fun stopHeartbeat() {
            // Removes only the pending post; a heartbeat that is already running will still post
            // itself again from its finally block.
            handler.removeCallbacks(heartbeatCallback)
        }

        private fun postHeartbeatCallback() {
            handler.postDelayed(heartbeatCallback, VIEW_HEARTBEAT_INTERVAL)
        }

        private fun logViewEnter(activity: Activity) {
            // Called without safe calls, unlike the heartbeat path, so this expects every resumed
            // activity to have a presenter with a logger.
            activity.asPresenterActivity().presenter.statisticEventLogger.logScreenEnter()
        }

        private fun logViewLeave(activity: Activity) {
            activity.asPresenterActivity().presenter.statisticEventLogger.logScreenLeave()
        }

        private fun logViewHeartbeat(activity: Activity?) {
            // A null activity skips the log, but the caller's finally block still schedules the
            // next heartbeat.
            activity?.asPresenterActivity()?.presenter?.statisticEventLogger?.logScreenHeartbeat()
        }
    }

}
