/*
 * Drives the start-up, login, password, synchronisation, onboarding, logout, access and
 * app-version jobs end to end under Robolectric. Most tests start at the login screen, then build
 * the next screen from the intent that TestHost.awaitStartedActivity returns, so each hand-over
 * between screens is checked as well. Asynchronous outcomes are polled with TestHost.runUntil.
 * Results are checked in the app's preferences and also by calling the server directly through its
 * http helper, for example with a token that must open, or no longer open, the participant's own
 * record.
 */
package health.mentalis.account

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.components.avatar.AvatarSelectionActivity_
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.components.introduction.AppIntroVideoActivity_
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.password.change.PasswordChangeActivity_
import health.mentalis.android.components.password.reset.PasswordResetActivity_
import health.mentalis.android.components.password.set.PasswordSetActivity_
import health.mentalis.android.components.settings.SettingsActivity_
import health.mentalis.android.components.splash.SplashActivity
import health.mentalis.android.components.synchronization.SynchronizationActivity_
import health.mentalis.android.components.synchronization.SynchronizationService
import health.mentalis.android.dialogs.DialogFragment
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.dialogs.auth.AuthAccessDialogFacade
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.dialogs.logout.LogoutDialogFacade
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.rest.ParticipantRestModel
import health.mentalis.stubs.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Jobs J01–J12 (start-up, onboarding, account) run the way a user runs them: from the app's start, through its
 * screens, presenters, managers, DAOs and REST clients, against a fresh stand-in server per test.
 */
@RunWith(HostTestRunner::class)
class AccountJobsTest {

    /**
     * This is a getter rather than a stored value, so each read goes to TestHost.server again and
     * sees whichever server the host holds at that moment.
     */
    private val server get() = TestHost.server

    /**
     * Reading the server once before each test makes whatever TestHost does on that access happen
     * before the test body runs.
     */
    @Before
    fun startServer() {
        server
    }

    /**
     * These are getters as well, so the application and the two locator lookups are fetched again
     * on every use.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AndroidApplication
    private val prefs get() = app.serviceLocator.getValue(AppPreferenceDao::class)
    private val strings get() = app.serviceLocator.getValue(StringResolver::class)

    @Test
    fun j01_bootstrapPreparesDatabaseFilesChannelsAndJobs() {
        // Opening core.db directly reads the version stored in the file. A database that start-up
        // had not created would report 0 here instead of 16.
        val db = app.openOrCreateDatabase("core.db", Context.MODE_PRIVATE, null)
        assertEquals(16, db.version)
        // A .nomedia file in the files root directory keeps Android's media scanner from indexing
        // what the app stores there.
        assertTrue(File(app.filesDir, app.getString(R.string.config_files_root_directory) + "/.nomedia").exists())
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels.map { it.id }
        // Comparing sets makes an extra channel fail the test just as a missing one does.
        assertEquals(setOf("warnings", "reminders", "chat", "coach", "misc"), channels.toSet())
        val workManager = WorkManager.getInstance(app)
        // Each of the six job names yields an immediate and a periodic unique work name, for
        // example UPLOAD_JOB_IMMEDIATE_NAME and UPLOAD_JOB_PERIODIC_NAME, which gives twelve in
        // all.
        val works = listOf("UPLOAD_JOB", "CHAT_SYNC_JOB", "APPOINTMENT_SYNC_JOB", "EMERGENCY_CONTACT_SYNC_JOB",
            "FOLLOW_UP_TREATMENT_SYNC_JOB", "APP_CONTENT_SYNC_JOB").flatMap { listOf("${it}_IMMEDIATE_NAME", "${it}_PERIODIC_NAME") }
        // Scheduling can finish after start-up, so the twelve names are polled for up to 5000 ms
        // until each one has at least one work info.
        assertTrue(TestHost.runUntil(5_000) { works.all { workManager.getWorkInfosForUniqueWork(it).get().isNotEmpty() } })
    }

    @Test
    fun j02_j03_loginWithTheDataFilesParticipantStoresTheSessionAndGoesToSynchronization() {
        val login = openLogin()
        logIn(login, "anna@example.org")
        // Only the component of the intent that login started is compared, so no synchronisation
        // screen is built in this test.
        val next = TestHost.awaitStartedActivity()

        assertEquals(SynchronizationActivity_::class.java.name, next.component!!.className)
        assertEquals(ANNA_UUID, prefs.getString("user_uuid"))
        assertNotNull(prefs.getString("session_uuid"))
        assertEquals(ANNA_UUID, prefs.getObject("auth_participant", ParticipantRestModel.serializer())!!.uuid)
        assertNotNull(prefs.getDateTimeTz("auth_last_online_check"))
        // Besides the session values, login also stores reminder defaults: reminders off and an
        // evening reminder hour of 18.
        assertEquals(false, prefs.getBoolean("reminder_notification_active"))
        assertEquals(18, prefs.getInt("training_time_reminder_evening_hour"))
        // the server knows the session: its token opens the participant's own record
        assertEquals(200, server.http("GET", "/participants/participants/self", prefs.getString("access_token")))
    }

    @Test
    fun j04_passwordResetMailIsRequestedFromTheLoginScreen() {
        val login = openLogin()
        // The forgot-password button only starts the reset screen, and that screen is then built
        // from the very intent that was started.
        login.findViewById<Button>(R.id.buttonForgotPassword).performClick()
        val next = TestHost.awaitStartedActivity()
        assertEquals(PasswordResetActivity_::class.java.name, next.component!!.className)

        val reset = Robolectric.buildActivity(PasswordResetActivity_::class.java, next).setup().get()
        reset.findViewById<EditText>(R.id.editTextEmail).setText("anna@example.org")
        // The reset button must be enabled once an email is typed; otherwise the click below would
        // do nothing and the test would time out instead of failing here.
        assertTrue(reset.findViewById<Button>(R.id.buttonResetPassword).isEnabled)
        reset.findViewById<Button>(R.id.buttonResetPassword).performClick()

        // There are two polls: first the server must hold a reset token for that address, then the
        // screen must show its success view.
        assertTrue(TestHost.runUntil { server.passwordResetToken("anna@example.org") != null })
        assertTrue(TestHost.runUntil { reset.findViewById<View>(R.id.resultSuccess).visibility == View.VISIBLE })
    }

    @Test
    fun j05_mailedLinkOpensPasswordSetAndSetsThePassword() {
        // The reset is requested straight from the server, so this test needs no reset screen. The
        // 204 response and the stored token give the value the link carries.
        assertEquals(204, server.http("POST", "/participants/users/reset-password?email=anna@example.org", null))
        val token = server.passwordResetToken("anna@example.org")!!
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://smart.backend.example/password/set/$token"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // the manifest routes the link to the password-set screen
        assertEquals(PasswordSetActivity_::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        // Building the screen with the link intent passes the token in the same way an opened link
        // would.
        val set = Robolectric.buildActivity(PasswordSetActivity_::class.java, link).setup().get()
        set.findViewById<EditText>(R.id.passwordField).setText("neues-passwort")
        set.findViewById<EditText>(R.id.passwordRepeatField).setText("neues-passwort")
        assertTrue(set.findViewById<Button>(R.id.setPasswordButton).isEnabled)
        set.findViewById<Button>(R.id.setPasswordButton).performClick()

        // After saving, the screen moves to login, the token is used up, and a password grant with
        // the new password gets 200.
        assertEquals(LoginActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        assertNull(server.passwordResetToken("anna@example.org"))
        assertEquals(200, server.http("POST", "/sessions/", null, "grant_type=password&username=anna@example.org&password=neues-passwort"))
    }

    @Test
    fun j06_passwordChangeIsSentWithTheCurrentPassword() {
        logIn(openLogin(), "anna@example.org")
        TestHost.awaitStartedActivity()
        // The change screen is built without an intent, on top of the session the login just
        // stored.
        val change = Robolectric.buildActivity(PasswordChangeActivity_::class.java).setup().get()
        change.findViewById<EditText>(R.id.currentPasswordEditText).setText(PASSWORD)
        change.findViewById<EditText>(R.id.newPasswordEditText).setText("geaendert-2025")
        change.findViewById<EditText>(R.id.newPasswordRepeatEditText).setText("geaendert-2025")
        assertTrue(change.findViewById<Button>(R.id.changePasswordButton).isEnabled)
        change.findViewById<Button>(R.id.changePasswordButton).performClick()

        // Success is read from the latest toast and compared with the resolved
        // PASSWORD_CHANGE_SUCCESS string.
        assertTrue(TestHost.runUntil { ShadowToast.getTextOfLatestToast() == strings["PASSWORD_CHANGE_SUCCESS"] })
        // The server must refuse the old password with 401 and accept the new one, which shows the
        // change reached the server and not only the device.
        assertEquals(401, server.http("POST", "/sessions/", null, "grant_type=password&username=anna@example.org&password=$PASSWORD"))
        assertEquals(200, server.http("POST", "/sessions/", null, "grant_type=password&username=anna@example.org&password=geaendert-2025"))
    }

    @Test
    fun j07_initialSynchronisationDownloadsTheParticipantsDataAndMovesOn() {
        logIn(openLogin(), "anna@example.org")
        val next = TestHost.awaitStartedActivity()
        Robolectric.buildActivity(SynchronizationActivity_::class.java, next).setup()
        // Robolectric records a started service without running it. The test therefore takes the
        // recorded intent and creates and starts the service itself, with flags 0 and start id 1.
        val serviceIntent = shadowOf(app).nextStartedService
        assertEquals(SynchronizationService::class.java.name, serviceIntent.component!!.className)
        Robolectric.buildService(SynchronizationService::class.java, serviceIntent).create().startCommand(0, 1)

        // anna has no username yet: the finish broadcast takes the screen on to the avatar selection
        assertEquals(AvatarSelectionActivity_::class.java.name, TestHost.awaitStartedActivity(15_000).component!!.className)
        assertEquals(true, prefs.getBoolean("synchronization_finished"))
        // Each part has its own finished flag, and passing the part's name as the assertion
        // message shows which of the six failed.
        listOf("app_preferences", "app_content", "favorites", "abstinence_counter_entries", "training_runs", "training_events")
            .forEach { assertEquals(it, true, prefs.getBoolean("synchronization_${it}_finished")) }
        // The default app content must arrive with an intro video block and with at least one
        // competence tied to it.
        val content = app.serviceLocator.getValue(AppContentDao::class).getDefault()
        assertNotNull(content.introVideoContentBlockUuid)
        assertTrue(app.serviceLocator.getValue(CompetenceDao::class).getByAppContent(content.uuid).isNotEmpty())
    }

    @Test
    fun j08_usernameAndAvatarAreSavedOnTheServer() {
        logIn(openLogin(), "anna@example.org")
        TestHost.awaitStartedActivity()
        synchronise()
        // the app's next start goes on from where onboarding stands
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The avatar screen is built from the intent the splash screen started, so this also
        // checks where a restart leads after synchronisation.
        val avatar = Robolectric.buildActivity(AvatarSelectionActivity_::class.java, TestHost.awaitStartedActivity()).setup().get()
        avatar.findViewById<EditText>(R.id.usernameInput).setText("Anna")
        // The continue button is polled rather than checked once, because it need not be enabled
        // right after the text is set.
        assertTrue(TestHost.runUntil { avatar.findViewById<Button>(R.id.continueButton).isEnabled })
        avatar.findViewById<Button>(R.id.continueButton).performClick()

        // the app content has an intro video that wasn't watched yet
        assertEquals(AppIntroVideoActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        // The participant is read back from preferences. The avatar pattern accepts AVATAR_1
        // through AVATAR_12, so any chosen avatar passes.
        val participant = prefs.getObject("auth_participant", ParticipantRestModel.serializer())!!
        assertEquals("Anna", participant.username)
        assertTrue(participant.avatar!!.matches(Regex("AVATAR_([1-9]|1[0-2])")))
    }

    @Test
    fun j09_watchingTheIntroVideoMarksItWatchedAndOpensTheDashboard() {
        logIn(openLogin(), "anna@example.org")
        TestHost.awaitStartedActivity()
        synchronise()
        // The intro screen is built without an intent, and the end of the video is triggered on
        // the presenter rather than through a real player.
        val video = Robolectric.buildActivity(AppIntroVideoActivity_::class.java).setup().get()
        // what the video player calls when the video ends
        video.presenter.onVideoFinished()

        assertEquals(true, prefs.getBoolean("app_intro_video_watched"))
        assertEquals(DashboardActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
    }

    @Test
    fun j10_logoutEndsTheSessionAndClearsTheApp() {
        logIn(openLogin(), "anna@example.org")
        TestHost.awaitStartedActivity()
        synchronise()
        // The token is captured before logout because the server check after logout needs the
        // token that the session had.
        val token = prefs.getString("access_token")
        val settings = Robolectric.buildActivity(SettingsActivity_::class.java).setup().get()
        settings.presenter.onLogoutClicked()
        // The logout dialog is shown asynchronously, so it is awaited before its view is taken
        // from the shared dialog.
        TestHost.runUntil { dialog(settings, LogoutDialogFacade.DIALOG_ID_LOGOUT) != null }
        val view = dialog(settings, LogoutDialogFacade.DIALOG_ID_LOGOUT)!!.sharedDialog.dialogView as View
        // the dialog first uploads what is still on the device
        assertTrue(TestHost.runUntil { view.findViewById<View>(R.id.uploadSuccessIcon).visibility == View.VISIBLE })
        view.findViewById<Button>(R.id.logoutButton).performClick()

        // The server's refusal of the old token and the finishing of the settings screen are both
        // polled, because they happen after the click returns.
        assertTrue(TestHost.runUntil { server.http("GET", "/participants/participants/self", token) == 401 })
        assertTrue(TestHost.runUntil { settings.isFinishing })
        // the database (credentials, content, answers) is gone with the app's data
        assertFalse(app.getDatabasePath("core.db").exists())
    }

    @Test
    fun j11_accessCheckRefusesAParticipantWhoseAccessEnded() {
        logIn(openLogin(), "carla@example.org")
        val next = TestHost.awaitStartedActivity()
        // The access dialog is expected on the synchronisation screen, which is built from the
        // intent that login started.
        val screen = Robolectric.buildActivity(SynchronizationActivity_::class.java, next).setup().get()

        assertTrue(TestHost.runUntil { dialog(screen, AuthAccessDialogFacade.DIALOG_ID_AUTH_ACCESS) != null })
        // The text is taken from the dialog's basic parameter bundle, and the assertion below
        // prints it when the check fails.
        val text = (dialog(screen, AuthAccessDialogFacade.DIALOG_ID_AUTH_ACCESS)!!.sharedDialog.parameterBundle as BasicDialogParameterBundle).text!!
        assertTrue(text, text.contains("beendet") && text.contains("support@smart.example"))
    }

    @Test
    fun j12_appVersionIsQueriedWhenAScreenShows() {
        // Showing the login screen is enough here: no login happens before the version query.
        openLogin()
        assertTrue(TestHost.runUntil { prefs.getDateTimeTz("app_version_last_update") != null })
        // The stored current version and a zero enforced version are compared with fixed expected
        // values.
        assertEquals(3562, prefs.getInt("app_version_current"))
        assertEquals(0, prefs.getInt("app_version_update_enforced"))
    }

    companion object {
        /**
         * This is the uuid expected for the account that the login tests use, checked both as
         * user_uuid and as the cached participant's uuid.
         */
        private const val ANNA_UUID = "a1111111-1111-4111-8111-111111111111"
    }
}
