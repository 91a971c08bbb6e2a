/*
 * Checks the rules behind the start and account jobs, mostly through single services taken from
 * the app's service locator instead of through whole screen flows. The onboarding and access tests
 * write preferences directly to set up each case, then ask the navigator or the access checker
 * what follows. The app-version test restarts the test server with edited copies of the data file
 * to steer the server's answer. The login tests read toasts, field errors, dialogs and preferences
 * after each failed attempt, and small builders at the end make participants, projects and access
 * periods that vary only in the fields a case needs.
 */
package health.mentalis.account

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.days
import com.soywiz.klock.hours
import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.components.avatar.AvatarSelectionActivity_
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.components.introduction.AppIntroVideoActivity_
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.splash.SplashActivity
import health.mentalis.android.components.synchronization.SynchronizationActivity_
import health.mentalis.android.components.synchronization.SynchronizationService
import health.mentalis.android.dialogs.DialogFragment
import health.mentalis.shared.components.splash.SplashPresenter
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.dialogs.appversion.AppVersionDialogFacade
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.dialogs.login.LoggedInOnAnotherDeviceDialogFacade
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.appversion.AppVersionChecker
import health.mentalis.shared.manager.auth.AuthAccessChecker
import health.mentalis.shared.model.rest.AccessPeriodRestModel
import health.mentalis.shared.model.rest.AccessPeriodRestModel.RestrictedToDaysStart
import health.mentalis.shared.model.rest.ParticipantRestModel
import health.mentalis.shared.model.rest.ProjectGroupRestModel
import health.mentalis.shared.model.rest.ProjectRestModel
import health.mentalis.shared.navigation.NavigationComponentState
import health.mentalis.shared.navigation.OnboardingComponentNavigator
import health.mentalis.shared.notifications.NotificationIds
import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.shared.util.password.PasswordUtil
import kotlinx.coroutines.runBlocking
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
 * The rules the start and account jobs rest on: the onboarding order, the access-period rules, the app-version
 * decision, the password rules and the login's error paths (wrong password, logged in elsewhere, offline).
 */
@RunWith(HostTestRunner::class)
class AccountRulesTest {

    private val app get() = RuntimeEnvironment.getApplication() as AndroidApplication
    private val prefs get() = app.serviceLocator.getValue(AppPreferenceDao::class)
    private val strings get() = app.serviceLocator.getValue(StringResolver::class)

    /**
     * Reading TestHost.server before each test lets whatever the host does on that access happen
     * before the test body.
     */
    @Before
    fun startServer() {
        TestHost.server
    }

    @Test
    fun onboardingOpensTheFirstScreenWhoseConditionHolds() {
        val navigator = app.serviceLocator.getValue(OnboardingComponentNavigator::class)
        // Each call asks the navigator what follows the splash component under the current state,
        // and returns the class of the screen it starts.
        fun nextFromSplash(): String {
            navigator.goToNextComponent(NavigationComponentState(SplashPresenter.COMPONENT_IDENTIFIER))
            return TestHost.awaitStartedActivity().component!!.className
        }
        // With nothing stored yet, login comes first.
        assertEquals(LoginActivity_::class.java.name, nextFromSplash())

        logIn(openLogin(), "anna@example.org")
        assertEquals(SynchronizationActivity_::class.java.name, TestHost.awaitStartedActivity().component!!.className)
        // Right after login, and before synchronising, the splash leads back to synchronisation.
        assertEquals(SynchronizationActivity_::class.java.name, nextFromSplash())

        synchronise()
        assertEquals(AvatarSelectionActivity_::class.java.name, nextFromSplash())

        // Writing a username into the cached participant is enough to pass the avatar step, so the
        // intro video comes next.
        val participant = prefs.getObject("auth_participant", ParticipantRestModel.serializer())!!
        prefs.putObject("auth_participant", participant.copy(username = "Anna"), ParticipantRestModel.serializer())
        assertEquals(AppIntroVideoActivity_::class.java.name, nextFromSplash())

        // Marking the video as watched leaves only the dashboard.
        prefs.putBoolean("app_intro_video_watched", true)
        assertEquals(DashboardActivity_::class.java.name, nextFromSplash())

        // an unfinished synchronisation comes before everything after it, whatever else holds
        prefs.putBoolean("synchronization_finished", false)
        assertEquals(SynchronizationActivity_::class.java.name, nextFromSplash())
    }

    @Test
    fun accessPeriodRules() {
        val checker = app.serviceLocator.getValue(AuthAccessChecker::class)
        // The user uuid is set to the same id that the participant builder uses.
        prefs.putString("user_uuid", "a1111111-1111-4111-8111-111111111111")
        val now = DateTimeTz.nowLocal()
        // Every case goes through the offline path: the participant is stored in preferences and
        // the checker reads it from there, so the server is not contacted.
        fun check(participant: ParticipantRestModel): AuthAccessChecker.AccessCheckResult {
            prefs.putObject("auth_participant", participant, ParticipantRestModel.serializer())
            return checker.doCheckAccessViaOfflineData()
        }
        // This period runs from 10 days ago to 100 days ahead, so it contains now and serves as
        // the open period in the refusal cases.
        val open = period(now - 10.days, now + 100.days)

        // inactive participant, project, group and a project not yet started are refused before any period counts
        assertRefused(check(participant(listOf(open)).copy(isActive = false)), "CHECK_AUTH_ACCESS_ERROR_USER_INACTIVE")
        assertRefused(check(participant(listOf(open), project = project(isActive = false))), "CHECK_AUTH_ACCESS_ERROR_PROJECT_INACTIVE")
        assertRefused(check(participant(listOf(open), groupActive = false)), "CHECK_AUTH_ACCESS_ERROR_PROJECT_GROUP_INACTIVE")
        assertRefused(check(participant(listOf(open), project = project(from = now + 1.days))), "CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_NOT_STARTED")
        assertRefused(check(participant(listOf(open), project = project(until = now - 1.days))), "CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_ENDED")

        // no periods: access until the project ends, next check at most 6 h ahead
        assertTrue(check(participant(emptyList())).userAccessAuthorized)
        // Without a project end, the next check lands 6 hours ahead, give or take a minute.
        assertNextCheckIn(now, 6.hours)
        // With the project ending in 2 hours, that end comes before the 6-hour default and sets
        // the next check.
        assertTrue(check(participant(emptyList(), project = project(until = now + 2.hours))).userAccessAuthorized)
        assertNextCheckIn(now, 2.hours)

        // inside an open period
        assertTrue(check(participant(listOf(open))).userAccessAuthorized)

        // restricted to 5 days from activation 10 days ago: over, with the period's own message
        val restricted = period(now - 10.days, now + 100.days, days = 5, start = RestrictedToDaysStart.Activation)
        val ended = check(participant(listOf(restricted), firstActivation = now - 10.days))
        assertFalse(ended.userAccessAuthorized)
        assertTrue(ended.message, ended.message.startsWith("beendet"))
        // from first usage 2 days ago: still open
        assertTrue(check(participant(listOf(restricted.copy(restrictedToDaysStart = RestrictedToDaysStart.FirstUsage,
            firstUsageInAccessPeriod = now - 2.days)), firstActivation = now - 10.days)).userAccessAuthorized)

        // ending within the warning window: allowed, with the access-ending notification
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Nothing is posted before the check, so any notification found afterwards comes from this
        // case.
        assertNull(shadowOf(manager).getNotification(NotificationIds.NOTIFICATION_ID_ACCESS_ENDING))
        // The period ends in 24 hours and warns 72 hours ahead, so now lies inside the warning
        // window.
        assertTrue(check(participant(listOf(period(now - 10.days, now + 24.hours, warningHours = 72)))).userAccessAuthorized)
        assertNotNull(shadowOf(manager).getNotification(NotificationIds.NOTIFICATION_ID_ACCESS_ENDING))

        // no open period: a later one tells when access starts, past ones give the last ended message
        val notYet = check(participant(listOf(period(now + 2.days, now + 10.days))))
        // A period that starts in 2 days refuses access, with the not-yet-started text at the
        // start of the message.
        assertTrue(notYet.message, !notYet.userAccessAuthorized && notYet.message.startsWith("Der Nutzungszeitraum hat noch nicht begonnen."))
        // Of the two past periods, the second one, which ended 1 day ago, supplies the message.
        val over = check(participant(listOf(period(now - 30.days, now - 20.days).copy(endedMessage = "erste"),
            period(now - 10.days, now - 1.days).copy(endedMessage = "zweite"))))
        assertTrue(over.message, !over.userAccessAuthorized && over.message.startsWith("zweite"))
    }

    @Test
    fun accessCheckOfflineUsesTheCachedParticipantForSevenDays() {
        logIn(openLogin(), "anna@example.org")
        TestHost.awaitStartedActivity()
        val checker = app.serviceLocator.getValue(AuthAccessChecker::class)
        // With the server stopped, only the stored last online check decides the result.
        TestHost.server.stop()

        // Six days since the last online check still passes and eight days is refused, so the
        // limit lies between them.
        prefs.putDateTimeTz("auth_last_online_check", DateTimeTz.nowLocal() - 6.days)
        assertTrue(runBlocking { checker.checkAccess() }!!.userAccessAuthorized)

        prefs.putDateTimeTz("auth_last_online_check", DateTimeTz.nowLocal() - 8.days)
        assertRefused(runBlocking { checker.checkAccess() }!!, "CHECK_AUTH_ACCESS_ERROR_USER_OFFLINE")
    }

    @Test
    fun synchronisationOfflineFailsAndOffersRetry() {
        logIn(openLogin(), "anna@example.org")
        // The screen is built before the server stops, so only the service's work runs against the
        // stopped server.
        val screen = Robolectric.buildActivity(SynchronizationActivity_::class.java, TestHost.awaitStartedActivity()).setup().get()
        TestHost.server.stop()
        // The recorded service intent is run by hand, because Robolectric does not start the
        // service on its own.
        Robolectric.buildService(SynchronizationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // On failure the containers swap: the failed container is visible and the progress
        // container is gone. The finished flag must not be true, so either null or false passes.
        assertTrue(TestHost.runUntil(15_000) { screen.findViewById<View>(R.id.synchronizationFailedContainer).visibility == View.VISIBLE })
        assertEquals(View.GONE, screen.findViewById<View>(R.id.synchronizationContainer).visibility)
        assertFalse(prefs.getBoolean("synchronization_finished") == true)

        // Retry shows progress again and starts the service anew, which appears as the next
        // started service intent.
        screen.findViewById<Button>(R.id.buttonRetry).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.synchronizationContainer).visibility)
        assertEquals(SynchronizationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun appVersionDecision() {
        // the server asks for a newer version: enforced wins over suggested and can't be dismissed
        TestHost.startServer(dataWithAppVersions(suggested = 4000, enforced = 4000))
        var login = openLogin()
        assertTrue(TestHost.runUntil { dialog(login, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_ENFORCED) != null })
        // Only the enforced dialog appears, and its bundle does not allow it to be dismissed.
        assertFalse(dialog(login, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_ENFORCED)!!.sharedDialog.parameterBundle.canDismiss)
        assertNull(dialog(login, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED))

        // while an enforced update is pending, the server is asked again at once: now only a suggestion
        TestHost.startServer(dataWithAppVersions(suggested = 4000, enforced = 0))
        // A new login screen shows a screen again, which queries the second server straight away.
        login = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
        assertTrue(TestHost.runUntil { dialog(login, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_SUGGESTED) != null })
        assertNull(dialog(login, AppVersionDialogFacade.DIALOG_ID_APP_VERSION_UPDATE_ENFORCED))
        // The new answer brings the stored enforced version back to 0.
        assertEquals(0, prefs.getInt("app_version_update_enforced"))

        // without a pending enforced update the server is asked at most every 12 hours
        TestHost.startServer(File("stubs/data.json"))
        val checker = app.serviceLocator.getValue(AppVersionChecker::class)
        // Back on the unedited data, this call comes within 12 hours of the last query, so the
        // server is not asked and the stored 4000 stays.
        runBlocking { checker.updateAppVersion() }
        assertEquals(4000, prefs.getInt("app_version_update_suggested"))
        // Moving the last update 13 hours back passes the 12-hour limit. The server's 0 is stored,
        // and no dialog is returned for the login screen.
        prefs.putDateTimeTz("app_version_last_update", DateTimeTz.nowLocal() - 13.hours)
        runBlocking { checker.updateAppVersion() }
        assertEquals(0, prefs.getInt("app_version_update_suggested"))
        assertNull(checker.checkAppVersion(login))
    }

    @Test
    fun passwordRules() {
        val util = app.serviceLocator.getValue(PasswordUtil::class)
        // A mismatch is reported before emptiness: one empty and one non-empty entry give the
        // mismatch text, and only two empty entries give the empty text.
        assertEquals(strings["PASSWORD_INVALID_PASSWORDS_DO_NOT_MATCH"], util.validateNewPassword("", "x"))
        assertEquals(strings["PASSWORD_INVALID_PASSWORDS_DO_NOT_MATCH"], util.validateNewPassword("geheim-123", "geheim-124"))
        assertEquals(strings["PASSWORD_INVALID_PASSWORD_EMPTY"], util.validateNewPassword("", ""))
        // Seven characters fail the length rule and eight pass, so the minimum length is 8.
        assertEquals(strings["PASSWORD_INVALID_PASSWORD_LESS_THAN_8_CHARACTERS"], util.validateNewPassword("geheim1", "geheim1"))
        assertNull(util.validateNewPassword("geheim12", "geheim12"))
    }

    @Test
    fun loginButtonNeedsAllInputs() {
        val login = openLogin()
        // The button starts disabled and needs the email, the password and the privacy checkbox.
        // Clearing the password disables it again.
        val button = login.findViewById<Button>(R.id.buttonLogin)
        assertFalse(button.isEnabled)
        login.findViewById<EditText>(R.id.editTextEmail).setText("anna@example.org")
        login.findViewById<EditText>(R.id.editTextPassword).setText(PASSWORD)
        assertFalse(button.isEnabled)
        login.findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isChecked = true
        assertTrue(button.isEnabled)
        login.findViewById<EditText>(R.id.editTextPassword).setText("")
        assertFalse(button.isEnabled)
    }

    @Test
    fun wrongPasswordIsRefused() {
        val login = openLogin()
        // logIn receives a wrong password as its third argument.
        logIn(login, "anna@example.org", "falsch-falsch")
        assertTrue(TestHost.runUntil { ShadowToast.getTextOfLatestToast() == strings["LOGIN_FAILED_USERNAME_OR_PASSWORD_INCORRECT"] })
        // After the refusal the password field shows an error and is emptied, and the email stays
        // editable. No token is stored, and no screen starts within 500 ms.
        assertNotNull(login.findViewById<TextInputLayout>(R.id.textInputLayoutPassword).error)
        assertEquals("", login.findViewById<EditText>(R.id.editTextPassword).text.toString())
        assertTrue(login.findViewById<EditText>(R.id.editTextEmail).isEnabled)
        assertNull(prefs.getString("access_token"))
        assertNull(TestHost.nextStartedActivity(500))
    }

    @Test
    fun loginWhileLoggedInElsewhereShowsTheSupportAddress() {
        // ben may have one session at a time; another device holds it
        assertEquals(200, TestHost.server.http("POST", "/sessions/", form = "grant_type=password&username=ben@example.org&password=$PASSWORD"))
        val login = openLogin()
        logIn(login, "ben@example.org")
        // The refusal appears as a dialog, and its text must contain the support address.
        assertTrue(TestHost.runUntil { dialog(login, LoggedInOnAnotherDeviceDialogFacade.DIALOG_ID_LOGGED_IN_ON_ANOTHER_DEVICE) != null })
        val text = (dialog(login, LoggedInOnAnotherDeviceDialogFacade.DIALOG_ID_LOGGED_IN_ON_ANOTHER_DEVICE)!!
            .sharedDialog.parameterBundle as BasicDialogParameterBundle).text!!
        assertTrue(text, text.contains("support@smart.example"))
        // Neither a token nor a session id remains after this refusal.
        assertNull(prefs.getString("access_token"))
        assertNull(prefs.getString("session_uuid"))
    }

    @Test
    fun loginOfflineFails() {
        val login = openLogin()
        // The server stops after the screen is built, so only the login request meets the stopped
        // server.
        TestHost.server.stop()
        logIn(login, "anna@example.org")
        // An unreachable server gives the general LOGIN_FAILED toast rather than the
        // wrong-password toast, and the forgot-password button is usable again.
        assertTrue(TestHost.runUntil { ShadowToast.getTextOfLatestToast() == strings["LOGIN_FAILED"] })
        assertNull(prefs.getString("access_token"))
        assertTrue(login.findViewById<Button>(R.id.buttonForgotPassword).isEnabled)
    }

    // --- helpers ---

    private fun assertRefused(result: AuthAccessChecker.AccessCheckResult, key: String) {
        assertFalse(result.userAccessAuthorized)
        // startsWith allows extra text after the resolved string, and the full message is printed
        // when the check fails.
        assertTrue(result.message, result.message.startsWith(strings[key]))
    }

    private fun assertNextCheckIn(now: DateTimeTz, span: com.soywiz.klock.TimeSpan) {
        val next = prefs.getDateTimeTz("auth_next_check")!!
        // The stored next check is accepted within 60_000 ms either side. For 6 hours that means
        // 21_540_000 to 21_660_000 ms after now.
        val millis = (next.utc.unixMillisLong - now.utc.unixMillisLong)
        assertTrue("next check in $millis ms", millis in (span.millisecondsLong - 60_000)..(span.millisecondsLong + 60_000))
    }

    /**
     * Every project built here has the same support address, and its dates stay null unless a case
     * sets them.
     */
    private fun project(isActive: Boolean = true, from: DateTimeTz? = null, until: DateTimeTz? = null) =
        ProjectRestModel(isActive, "support@smart.example", from, until)

    /**
     * The participant gets the same uuid that is put into user_uuid, a group holding the given
     * periods that is active by default, and an activation 30 days back unless a case sets
     * another.
     */
    private fun participant(
        periods: List<AccessPeriodRestModel>,
        project: ProjectRestModel = project(),
        groupActive: Boolean = true,
        firstActivation: DateTimeTz = DateTimeTz.nowLocal() - 30.days
    ) = ParticipantRestModel("a1111111-1111-4111-8111-111111111111", project, ProjectGroupRestModel("IG", "IG", groupActive, periods),
        true, firstActivation, false, null, null)

    /**
     * A warning message is set only when warning hours are given. Every period gets the same ended
     * message, which the ended case looks for.
     */
    private fun period(
        from: DateTimeTz, until: DateTimeTz, days: Int? = null, start: RestrictedToDaysStart? = null, warningHours: Int? = null
    ) = AccessPeriodRestModel(from, until, days, start, warningHours, warningHours?.let { "Zugang endet am %s" }, "beendet", null)

    private fun dataWithAppVersions(suggested: Int, enforced: Int): File {
        // Only exact occurrences of each field with the value 0 are replaced, so other spacing or
        // other values leave the file's numbers unchanged.
        val text = File("stubs/data.json").readText()
            .replace("\"versionUpdateSuggested\": 0", "\"versionUpdateSuggested\": $suggested")
            .replace("\"versionUpdateEnforced\": 0", "\"versionUpdateEnforced\": $enforced")
        // The edited copy goes to a temporary file that is deleted when the JVM exits.
        return File.createTempFile("data", ".json").apply { deleteOnExit(); writeText(text) }
    }
}
