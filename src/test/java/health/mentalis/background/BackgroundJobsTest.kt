/*
 * Drives the app's background work inside a Robolectric host. WorkManager unique jobs run against
 * TestHost's StubServer, AlarmManager alarms are fired through the shadow, and notifications are
 * read back from the shadow NotificationManager. Their PendingIntents are delivered to
 * NotificationEventService_. Most tests record the job's last run, log in, then schedule or
 * trigger one job. They wait with awaitWork for a newer finished run, then check local DAOs,
 * AppPreferenceDao keys and the server's state, read through reflection on StubServer fields. The
 * @Before step cancels all work and waits for start-up runs to finish, so those can't be mistaken
 * for a test's own run.
 */
package health.mentalis.background

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.DayOfWeek
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.TestHost
import health.mentalis.android.components.asPresenterActivity
import health.mentalis.android.components.chat.ChatActivity_
import health.mentalis.android.components.competence.CompetenceIntroVideoActivity_
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.components.followup.FollowUpTreatmentActivity_
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.training.TrainingActivity_
import health.mentalis.android.jobs.appointment.AppointmentSyncJobScheduler
import health.mentalis.android.notification.NotificationEventService_
import health.mentalis.android.push.MessagingService_
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.AppointmentDao
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.database.EmergencyContactDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.LastTableUpdateDao
import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.database.TrainingDao
import health.mentalis.shared.jobs.appcontent.AppContentSyncJobScheduler
import health.mentalis.shared.jobs.chat.ChatSyncJobScheduler
import health.mentalis.shared.jobs.emergency.EmergencyContactSyncJobScheduler
import health.mentalis.shared.jobs.followup.FollowUpTreatmentSyncJobScheduler
import health.mentalis.shared.jobs.upload.UploadJobScheduler
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.model.rest.EmergencyContactRestModel
import health.mentalis.shared.notifications.data.AppointmentDeletedNotificationData
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.notifications.data.NewConversationMessagesNotificationData
import health.mentalis.shared.notifications.data.ReminderNotificationData
import health.mentalis.shared.notifications.data.TrainingTimeReminderNotificationData
import health.mentalis.shared.notifications.data.content.FavoriteReminderNotificationContent
import health.mentalis.shared.notifications.data.content.ReminderNotificationContent
import health.mentalis.shared.notifications.data.content.TrainingTimeReminderNotificationContent
import health.mentalis.shared.notifications.data.serializer.NotificationDataSerializer
import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.rest.EmergencyContactApi
import health.mentalis.shared.rest.FavoritesApi
import health.mentalis.shared.rest.serializer.dayOfWeekSerializer
import health.mentalis.shared.rest.serializer.timeOfDaySerializer
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.sync.appcontent.AppContentSync
import health.mentalis.shared.sync.emergency.EmergencyContactSync
import health.mentalis.shared.sync.initial.InitialSyncWorker
import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.stubs.StubAccount
import health.mentalis.stubs.StubServer
import health.mentalis.stubs.StubSession
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

/**
 * J40–J50: the background and system jobs as the Android host runs them: the WorkManager jobs the Application
 * schedules run against the stand-in server, alarms fire their PendingIntents, notifications are posted on their
 * channels, and their clicks and dismissals go through NotificationEventService_.
 */
@RunWith(HostTestRunner::class)
class BackgroundJobsTest {

    /**
     * A getter, not a stored value, so it returns whatever application Robolectric has set up for
     * the current test.
     */
    private val app: AndroidApplication
        get() = RuntimeEnvironment.getApplication() as AndroidApplication

    /**
     * Looks up any service by its reified type in the application's service locator; the prefs
     * getter below goes through it.
     */
    private inline fun <reified T : Any> get(): T = app.serviceLocator.getValue(T::class)

    private val prefs: AppPreferenceDao
        get() = get()

    /** The stand-in server; no work the Application scheduled at its start is left over when a test starts its own. */
    @Before
    fun startServer() {
        TestHost.server
        // Cancelled runs stay in WorkManager's records in the CANCELLED state, which counts as
        // finished for the wait below.
        WorkManager.getInstance(app).cancelAllWork()
        // the runs the Application scheduled at start (logged out: nothing to do) end before a test starts its own
        TestHost.runUntil(3_000) {
            // The upload job is not in this list. The wait ends when every recorded run of these
            // five sync jobs has finished, or when runUntil's limit passes; its result is not
            // asserted.
            listOf(APP_CONTENT, CHAT, APPOINTMENT, EMERGENCY, FOLLOW_UP).all { name ->
                WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().all { it.state.isFinished }
            }
        }
    }

    // J40

    @Test
    fun screensLogEnterHeartbeatAndLeave() {
        // setup() takes the activity through create, start and resume, which logs the screen-enter
        // event.
        val login = Robolectric.buildActivity(LoginActivity_::class.java).setup()
        // Moves the main looper's clock past one minute, so exactly one heartbeat falls between
        // enter and the leave that pause logs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        login.pause()

        // A null cursor returns every stored event; only the login screen's are kept.
        val events = get<StatisticEventDao>().getStatisticEntriesForUpload(null).filter { it.component == "LoginScreen" }
        // Order matters: enter, one heartbeat, leave. Events not named with the Screen prefix are
        // ignored.
        assertEquals(listOf("ScreenEnter", "ScreenHeartbeat", "ScreenLeave"), events.map { it.name }.filter { it.startsWith("Screen") })
        assertEquals("Core", events.first().module)
    }

    // J41

    @Test
    fun uploadJobSendsLocalChangesToTheServer() {
        loginAndSynchronize()
        val trainingUuid = TRAINING_UUID
        get<FavoriteDao>().insertFavorite(trainingUuid)
        // Captured before the upload, so every event logged up to here must reach the server.
        val events = get<StatisticEventDao>().getStatisticEntriesForUpload(null)

        runBlocking { get<UploadJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(UPLOAD).state)

        // Read back through the app's own FavoritesApi, which shows what the server now holds.
        assertTrue(runBlocking { get<FavoritesApi>().getAllFavorites() }.any { it.trainingUuid == trainingUuid })
        assertTrue(anna().statisticEvents.keys.containsAll(events.map { it.clientUuid }))
        val uploaded = get<StatisticEventDao>().getStatisticEntriesForUpload(null).filter { it.clientUuid in anna().statisticEvents }
        // The cursor must equal the newest timestamp among the events the server received,
        // compared in UTC milliseconds; events at 1000 and 1500 ms leave it at 1500.
        assertEquals(uploaded.maxOf { it.timestamp.utc.unixMillisLong }, prefs.getDateTimeTz(STATISTICS_CURSOR)!!.utc.unixMillisLong)
        // A successful run also stores when the upload last ran.
        assertNotNull(prefs.getDateTimeTz("upload_last_executed_at"))
    }

    @Test
    fun uploadCursorAdvancesOnlyWhenTheServerTookTheEvents() {
        loginAndSynchronize()
        val upload = get<UploadService>()
        // A first successful upload sets the cursor that the failures below must not move.
        assertEquals(NetworkSyncDataResult.Result.SUCCESS, runBlocking { upload.upload() }.result)
        val cursor = prefs.getDateTimeTz(STATISTICS_CURSOR)!!

        // Opening the login screen again logs new screen events that are newer than the cursor.
        Robolectric.buildActivity(LoginActivity_::class.java).setup()
        val newEvents = get<StatisticEventDao>().getStatisticEntriesForUpload(cursor)
        assertTrue(newEvents.isNotEmpty())

        // no server reachable: a network error, nothing taken, the cursor stays
        System.setProperty("mentalis.apiBasePath", "http://127.0.0.1:9/api")
        // The API base path was just pointed through a system property at a port with no listener.
        // finally restores TestHost.server.baseUrl even if an assertion fails, so later steps and
        // tests reach the server again.
        try {
            assertEquals(NetworkSyncDataResult.Result.NETWORK_ERROR, runBlocking { upload.upload() }.result)
            // the upload job asks WorkManager to retry it later
            runBlocking { get<UploadJobScheduler>().scheduleImmediately(app) }
            // After one failed attempt WorkManager puts the job back to ENQUEUED with
            // runAttemptCount 1, which is how a retry shows. The looper is stepped a second at a
            // time so the job gets to run.
            assertTrue(TestHost.runUntil(20_000) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                lastWork(UPLOAD)!!.let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED }
            })
        } finally {
            System.setProperty("mentalis.apiBasePath", TestHost.server.baseUrl)
        }
        // Neither the direct upload nor the job moved the cursor, and the server holds none of the
        // new events.
        assertEquals(cursor, prefs.getDateTimeTz(STATISTICS_CURSOR))
        assertTrue(newEvents.none { it.clientUuid in anna().statisticEvents })

        // a refused token: an unexpected error, the cursor stays
        val token = prefs.getString("access_token")
        // An access token the server doesn't know makes the upload fail with an error that is not
        // a network error.
        prefs.putString("access_token", "not-a-session")
        assertEquals(NetworkSyncDataResult.Result.UNEXPECTED_ERROR, runBlocking { upload.upload() }.result)
        // The original token is put back before the final upload.
        prefs.putString("access_token", token)
        assertEquals(cursor, prefs.getDateTimeTz(STATISTICS_CURSOR))

        // With server and token restored, the held-back events go up and the cursor moves to the
        // newest uploaded timestamp.
        assertEquals(NetworkSyncDataResult.Result.SUCCESS, runBlocking { upload.upload() }.result)
        assertTrue(anna().statisticEvents.keys.containsAll(newEvents.map { it.clientUuid }))
        val uploaded = get<StatisticEventDao>().getStatisticEntriesForUpload(null).filter { it.clientUuid in anna().statisticEvents }
        assertEquals(uploaded.maxOf { it.timestamp.utc.unixMillisLong }, prefs.getDateTimeTz(STATISTICS_CURSOR)!!.utc.unixMillisLong)
    }

    // J42

    @Test
    fun appContentSyncJobStoresTheContentAndAnUnchangedContentIsNotFetchedAgain() {
        // Recorded before login so awaitWork can tell the run started below from one already
        // recorded.
        val before = lastWork(APP_CONTENT)
        login()
        runBlocking { get<AppContentSyncJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(APP_CONTENT, before).state)

        // The stored training must carry the competence UUID from the server's content.
        assertEquals(COMPETENCE_UUID, get<TrainingDao>().getByUuid(TRAINING_UUID).competenceUuid)
        // The stored update stamp, which the second fetch must leave as it is.
        val stamp = get<LastTableUpdateDao>().getLastTableUpdate("AppContent")!!.lastUpdate

        // conditional GET with the stored X-Mt-Last-Modified: 304, nothing rewritten
        assertEquals(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES, runBlocking { get<AppContentSync>().fetchAppContents() }.result)
        assertEquals(stamp, get<LastTableUpdateDao>().getLastTableUpdate("AppContent")!!.lastUpdate)
    }

    // J43, J48 (click)

    @Test
    fun chatSyncJobStoresMessagesNotifiesAndTheClickOpensTheChat() {
        val before = lastWork(CHAT)
        login()
        runBlocking { get<ChatSyncJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(CHAT, before).state)

        assertTrue(get<ConversationMessageDao>().getMessages().any { it.uuid == COACH_MESSAGE_UUID })
        // The chat notification is expected under the fixed id 500; awaitNotification waits until
        // it is posted.
        val notification = awaitNotification(500)
        assertEquals("chat", notification.channelId)

        // Delivers the click through NotificationEventService_, which must then start the chat
        // screen.
        deliver(notification.contentIntent)
        assertEquals(ChatActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
    }

    // J44

    @Test
    fun appointmentSyncJobStoresAppointmentsNotifiesAndTheClickOpensTheDashboardAtTheCoachCard() {
        val before = lastWork(APPOINTMENT)
        login()
        runBlocking { get<AppointmentSyncJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(APPOINTMENT, before).state)

        // startsWith, not equals: the stored appointment UUID only has to begin with the server's
        // UUID.
        assertTrue(get<AppointmentDao>().getNextAppointment()!!.uuid.startsWith(APPOINTMENT_UUID))
        val notification = awaitNotification(600)
        assertEquals("coach", notification.channelId)

        deliver(notification.contentIntent)
        val opened = TestHost.awaitStartedActivity()
        assertEquals(DashboardActivity_::class.java.name, opened.component!!.className)
        // The dashboard's navigation extra must contain the chat component's identifier.
        assertTrue(opened.getStringExtra("EXTRA_COMPONENT_NAVIGATION_DATA")!!.contains(ChatPresenter.COMPONENT_IDENTIFIER.identifier))
    }

    // J45

    @Test
    fun emergencyContactSyncJobStoresContactsAndRefetchesOnlyAfterAChange() {
        val before = lastWork(EMERGENCY)
        login()
        runBlocking { get<EmergencyContactSyncJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(EMERGENCY, before).state)

        val contacts = get<EmergencyContactDao>()
        // containsAll lets other contacts exist; only the two system contacts are required.
        assertTrue(contacts.getAll().map { it.uuid }.containsAll(SYSTEM_EMERGENCY_CONTACT_UUIDS))
        val stamp = get<LastTableUpdateDao>().getLastTableUpdate("EmergencyContact")!!.lastUpdate
        val sync = get<EmergencyContactSync>()
        // Straight after the job, a second fetch finds nothing new.
        assertEquals(NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES, runBlocking { sync.fetchEmergencyContacts() }.result)

        // a contact added on the server (another device of the participant): 200 with a newer X-Mt-Last-Modified
        val created = runBlocking {
            // Created through the API directly, so the local database doesn't have the contact
            // until the next fetch. The returned model carries the UUID checked below.
            get<EmergencyContactApi>().createEmergencyContact(EmergencyContactRestModel("", "Schwester", "0171 555", EmergencyContact.Owner.PARTICIPANT, DateTimeTz.nowLocal(), null))
        }
        assertEquals(NetworkSyncDataResult.Result.SUCCESS, runBlocking { sync.fetchEmergencyContacts() }.result)
        assertTrue(contacts.getAll().any { it.uuid == created.uuid })
        // The stored stamp must have moved past the one saved after the first sync.
        assertTrue(get<LastTableUpdateDao>().getLastTableUpdate("EmergencyContact")!!.lastUpdate > stamp)
    }

    // J46, J48 (dismissal)

    @Test
    fun followUpSyncJobNotifiesAndTheClickOpensTheOneActiveTreatment() {
        val before = lastWork(FOLLOW_UP)
        login()
        runBlocking { get<FollowUpTreatmentSyncJobScheduler>().scheduleImmediately(app) }
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(FOLLOW_UP, before).state)

        // Exactly one active treatment, the one the click later opens.
        assertEquals(listOf(FOLLOW_UP_UUID), get<FollowUpTreatmentDao>().getActiveFollowUpTreatments().map { it.uuid })
        val notification = awaitNotification(700)
        assertEquals("coach", notification.channelId)

        // The dismissal is delivered before the click and must log a
        // NewFollowUpTreatmentNotificationDismissed statistic event.
        deliver(notification.deleteIntent)
        assertTrue(TestHost.runUntil(5_000) {
            get<StatisticEventDao>().getStatisticEntriesForUpload(null).any { it.name == "NewFollowUpTreatmentNotificationDismissed" }
        })

        deliver(notification.contentIntent)
        val opened = TestHost.awaitStartedActivity()
        assertEquals(FollowUpTreatmentActivity_::class.java.name, opened.component!!.className)
        // The navigation extra must carry the treatment's UUID.
        assertTrue(opened.getStringExtra("EXTRA_COMPONENT_NAVIGATION_DATA")!!.contains(FOLLOW_UP_UUID))
    }

    // J47

    @Test
    fun remindersAreScheduledWithTheirRequestCodesAndTimesAndShownWhenTheAlarmFires() = TestHost.atLocalHour(12) {
        // the day's switch is at 04:30: the test runs after it
        login()
        runBlocking { get<AppContentSync>().fetchAppContents() }
        // Turns the daily reminder on and stores one training slot, Monday evening, under
        // training_slots.
        prefs.putBoolean("reminder_notification_active", true)
        prefs.putMap("training_slots", mapOf(DayOfWeek.Monday to setOf(TimeOfDay.Evening)), dayOfWeekSerializer, SetSerializer(timeOfDaySerializer))
        val favorites = get<FavoriteDao>()
        favorites.insertFavorite(TRAINING_UUID)
        favorites.updateFavoriteReminder(TRAINING_UUID, LocalTime(8, 15), true, false, false, true, false, false, false, false, DateTimeTz.nowLocal())
        val favoriteId = favorites.getFavoriteByTrainingUuid(TRAINING_UUID)!!.id

        // Recomputes the scheduled notifications from the preferences and favorite set above.
        get<MainNotificationScheduler>().rescheduleAllScheduledNotifications()

        val alarmManager = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Alarms are keyed by the request code of their PendingIntent.
        val alarms = alarmManager.scheduledAlarms.associateBy { shadowOf(it.operation).requestCode }
        // Training-time codes start at 10000, add the day's index0 and add seven per TimeOfDay
        // ordinal, so each of the seven days and each slot gives a distinct code.
        val trainingTimeCode = 10000 + DayOfWeek.Monday.index0 + TimeOfDay.Evening.ordinal * 7
        // Favorite codes are the favorite id times seven, plus 10_000_000, plus the day's index0;
        // id 3 gives 10_000_021 plus index0.
        val favoriteCode = favoriteId.toInt() * 7 + 10_000_000 + DayOfWeek.Wednesday.index0
        // Exactly three alarms: code 100 for the daily reminder, one training-time slot and one
        // favorite day.
        assertEquals(setOf(100, trainingTimeCode, favoriteCode), alarms.keys)
        // The scheduler also records the codes it set for each kind in preferences.
        assertEquals(listOf(trainingTimeCode), prefs.getList("TRAINING_TIME_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES", Int.serializer()))
        assertEquals(listOf(favoriteCode), prefs.getList("FAVORITE_REMINDER_NOTIFICATION_SCHEDULED_REQUEST_CODES", Int.serializer()))
        // Daily reminder at 18:30, repeating daily. The training slot is Monday at 18:00 and the
        // favorite Wednesday at 08:15, both repeating weekly.
        assertAlarm(alarms.getValue(100), null, 18, 30, AlarmManager.INTERVAL_DAY)
        assertAlarm(alarms.getValue(trainingTimeCode), java.time.DayOfWeek.MONDAY, 18, 0, AlarmManager.INTERVAL_DAY * 7)
        assertAlarm(alarms.getValue(favoriteCode), java.time.DayOfWeek.WEDNESDAY, 8, 15, AlarmManager.INTERVAL_DAY * 7)

        alarmManager.fireAlarm(alarms.getValue(trainingTimeCode))
        // The training-time reminder is posted under id 2000 on the reminders channel.
        assertEquals("reminders", awaitNotification(2000).channelId)

        alarmManager.fireAlarm(alarms.getValue(favoriteCode))
        // The notification id is 10000000 plus the favorite id, not the alarm's request code. With
        // id 3 it is 10_000_003, while the code is 10_000_021 plus index0.
        val favoriteReminder = awaitNotification(10000000 + favoriteId.toInt())
        assertEquals("reminders", favoriteReminder.channelId)
        deliver(favoriteReminder.contentIntent)
        // The click may open either of the two screens, and both are accepted.
        assertTrue(
            TestHost.awaitStartedActivity().component!!.className in
                setOf(CompetenceIntroVideoActivity_::class.java.name, TrainingActivity_::class.java.name)
        )

        // the daily reminder stays away: the participant used the app today (the login screen)
        alarmManager.fireAlarm(alarms.getValue(100))
        // A predicate that never holds, so runUntil just lets the run go on for its whole limit,
        // giving any notification time to be posted.
        TestHost.runUntil(300) { false }
        // The daily reminder would be posted under id 1000.
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1000))

        // turning the daily reminder off cancels its alarm
        prefs.putBoolean("reminder_notification_active", false)
        get<MainNotificationScheduler>().rescheduleAllScheduledNotifications()
        // Only the daily alarm's code 100 is checked as gone.
        assertTrue(alarmManager.scheduledAlarms.none { shadowOf(it.operation).requestCode == 100 })
    }

    // J48 (the data the notification intents carry)

    @Test
    fun notificationDataRoundTripsThroughItsIntentExtra() {
        val serializer = get<NotificationDataSerializer>()
        val favorite = FavoriteReminderNotificationData(
            FavoriteReminderNotificationContent(LocalTime(8, 15), 3L, COMPETENCE_UUID, TRAINING_UUID, DayOfWeek.Wednesday)
        )
        val trainingTime = TrainingTimeReminderNotificationData(
            TrainingTimeReminderNotificationContent(LocalTime(18, 0), DayOfWeek.Monday, TimeOfDay.Evening)
        )
        val reminder = ReminderNotificationData(ReminderNotificationContent(LocalTime(18, 30)))

        // Each kind must survive serialize then deserialize with equal content. The cast also
        // checks that the concrete data type comes back.
        assertEquals(favorite.content, (serializer.deserializeNotificationData(serializer.serializeNotificationData(favorite)) as FavoriteReminderNotificationData).content)
        assertEquals(trainingTime.content, (serializer.deserializeNotificationData(serializer.serializeNotificationData(trainingTime)) as TrainingTimeReminderNotificationData).content)
        assertEquals(reminder.content, (serializer.deserializeNotificationData(serializer.serializeNotificationData(reminder)) as ReminderNotificationData).content)
        // The serialized form is the type's key, the __::__ separator, then the content as an
        // object starting with {.
        assertTrue(serializer.serializeNotificationData(favorite).startsWith("NOTIFICATION_KEY_FAVORITE_REMINDER__::__{"))

        // data without content travels as its bare key
        assertEquals("NOTIFICATION_KEY_NEW_CONVERSATION_MESSAGES", serializer.serializeNotificationData(NewConversationMessagesNotificationData()))
        assertTrue(serializer.deserializeNotificationData("NOTIFICATION_KEY_APPOINTMENT_DELETED") is AppointmentDeletedNotificationData)
    }

    // J49

    @Test
    fun pushMessageSchedulesItsSyncAndANewTokenIsSentToTheServer() {
        val before = lastWork(APPOINTMENT)
        login()
        // The service is built through Robolectric so it runs attached to the application.
        val service = Robolectric.buildService(MessagingService_::class.java).create().get()

        // A data message with type "appointment" must lead to a finished appointment sync.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("type", "appointment") }))
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(APPOINTMENT, before).state)
        assertNotNull(get<AppointmentDao>().getNextAppointment())

        // The new token must reach the server. The check reads it from the server session whose
        // access token matches the stored one.
        service.onNewToken("push-token-j49")
        assertTrue(TestHost.runUntil(5_000) { pushTokenOnServer() == "push-token-j49" })
    }

    // J50

    @Test
    fun bootBroadcastSchedulesTheChatSync() {
        val before = lastWork(CHAT)
        login()
        // Sent to the application as the system would send it; the chat sync must run afterwards.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(WorkInfo.State.SUCCEEDED, awaitWork(CHAT, before).state)
        assertTrue(get<ConversationMessageDao>().getMessages().any { it.uuid == COACH_MESSAGE_UUID })
    }

    // --- helpers ---

    /** Logs anna in through the login screen's presenter and the app's UserManager; her onboarding is done. */
    private fun login() {
        // The login screen is built only for its presenter; UserManager.login does the actual
        // sign-in.
        val login = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
        runBlocking { get<UserManager>().login(login.asPresenterActivity().presenter as LoginPresenter, EMAIL, PASSWORD) }
        // Set directly instead of going through the onboarding screens.
        prefs.putBoolean("onboarding_finished", true)
    }

    /** [login] and the first synchronization after it (which uploads wait for). */
    private fun loginAndSynchronize() {
        login()
        // Runs the initial download directly in a coroutine instead of through WorkManager.
        runBlocking { get<InitialSyncWorker>().downloadUserData() }
    }

    /**
     * The last entry WorkManager returns for the unique work, or null if none is recorded.
     */
    private fun lastWork(name: String): WorkInfo? = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().lastOrNull()

    /**
     * Waits until WorkManager has run the unique work [name] (a newer run than [previous]) to its end; the main
     * looper's clock moves on a second at a time, for WorkManager's delays.
     */
    private fun awaitWork(name: String, previous: WorkInfo? = null): WorkInfo {
        var info: WorkInfo? = null
        TestHost.runUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            info = lastWork(name)
            // Done only when a run whose id differs from previous has finished; with previous
            // null, any finished run counts.
            info?.let { it.id != previous?.id && it.state.isFinished } == true
        }
        // runUntil's result is not used. The check is repeated here, so a timeout ends in an
        // AssertionError naming the work and its last info.
        return info?.takeIf { it.id != previous?.id && it.state.isFinished } ?: throw AssertionError("$name did not run: $info")
    }

    private fun awaitNotification(id: Int): Notification {
        val notificationManager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Waits until the id is posted; the lookup after it decides success or failure.
        TestHost.runUntil(5_000) { notificationManager.getNotification(id) != null }
        return notificationManager.getNotification(id) ?: throw AssertionError("notification $id not shown")
    }

    /** Sends a notification's PendingIntent as the system does and runs the service it starts. */
    private fun deliver(pendingIntent: PendingIntent) {
        // Sending fires the intent, but the shadow only records the service start. The loop pulls
        // recorded started-service intents until it finds one for NotificationEventService_.
        pendingIntent.send()
        var started: Intent?
        do {
            started = shadowOf(app).nextStartedService
        } while (started != null && started.component?.className != NotificationEventService_::class.java.name)
        // The service is created with that intent and its start command is run with no flags and
        // start id 1.
        Robolectric.buildService(NotificationEventService_::class.java, started!!).create().startCommand(0, 1)
    }

    /** The alarm fires next at [hour]:[minute] (on [day], if given) from now, in now's offset, and repeats every [interval]. */
    private fun assertAlarm(alarm: ShadowAlarmManager.ScheduledAlarm, day: java.time.DayOfWeek?, hour: Int, minute: Int, interval: Long) {
        // Now is taken from klock's local clock and expressed in the system zone's offset.
        val now = OffsetDateTime.ofInstant(Instant.ofEpochMilli(DateTimeTz.nowLocal().utc.unixMillisLong), ZoneId.systemDefault())
        var next = now.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
        if (day != null) next = next.with(TemporalAdjusters.nextOrSame(day))
        // At 12:00 a daily 18:30 alarm is due today, and at 19:00 it moves to tomorrow. For
        // Wednesday 08:15 on a Wednesday at 12:00, nextOrSame keeps today, then the time has
        // passed, so seven days are added.
        if (next.isBefore(now)) next = next.plusDays(if (day == null) 1 else 7)
        assertEquals(next.toInstant().toEpochMilli(), alarm.triggerAtTime)
        assertEquals(interval, alarm.interval)
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
    }

    /**
     * Reads a private field of TestHost's StubServer by reflection and casts it unchecked to the
     * requested type.
     */
    private fun <T> serverField(name: String): T = StubServer::class.java.getDeclaredField(name).let {
        it.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        it.get(TestHost.server) as T
    }

    /**
     * The server's account for EMAIL; its statisticEvents map is keyed by event client UUID.
     */
    private fun anna(): StubAccount = serverField<List<StubAccount>>("accounts").first { it.email == EMAIL }

    /**
     * Holds the server's own lock while it looks for the session whose access token is the app's
     * current one, and returns that session's push token, or null.
     */
    private fun pushTokenOnServer(): String? = synchronized(serverField<Any>("lock")) {
        serverField<Map<String, StubSession>>("sessions").values.firstOrNull { it.accessToken == prefs.getString("access_token") }?.pushToken
    }

    private companion object {
        const val EMAIL = "anna@example.org"
        const val PASSWORD = "mentalis-2024"
        const val COMPETENCE_UUID = "c0000000-0000-4000-8000-000000000001"
        const val TRAINING_UUID = "7a000000-0000-4000-8000-000000000002"
        const val COACH_MESSAGE_UUID = "3e000000-0000-4000-8000-000000000001"
        const val APPOINTMENT_UUID = "a9000000-0000-4000-8000-000000000001"
        const val FOLLOW_UP_UUID = "f0000000-0000-4000-8000-000000000001"
        val SYSTEM_EMERGENCY_CONTACT_UUIDS = listOf("e0000000-0000-4000-8000-000000000001", "e0000000-0000-4000-8000-000000000002")
        /**
         * Preference key holding the timestamp of the newest uploaded statistic event.
         */
        const val STATISTICS_CURSOR = "upload_last_statistics_entry_timestamp"

        /**
         * Unique work names the immediate jobs are enqueued under; lastWork and awaitWork look
         * runs up by them.
         */
        const val UPLOAD = "UPLOAD_JOB_IMMEDIATE_NAME"
        const val APP_CONTENT = "APP_CONTENT_SYNC_JOB_IMMEDIATE_NAME"
        const val CHAT = "CHAT_SYNC_JOB_IMMEDIATE_NAME"
        const val APPOINTMENT = "APPOINTMENT_SYNC_JOB_IMMEDIATE_NAME"
        const val EMERGENCY = "EMERGENCY_CONTACT_SYNC_JOB_IMMEDIATE_NAME"
        const val FOLLOW_UP = "FOLLOW_UP_TREATMENT_SYNC_JOB_IMMEDIATE_NAME"
    }
}
