/*
 * Shared steps for the account tests: opening the Login screen through the splash, filling and
 * sending its form, running the initial synchronisation until a callback answers, and sending
 * plain HTTP requests to the StubServer. logInAndSynchronise chains these steps and starts the
 * server for the current Application before the login sends anything. annaAfterOnboarding writes a
 * changed data file for TestHost.startServer to serve.
 */
package health.mentalis.account

import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import health.mentalis.android.AndroidApplication
import health.mentalis.android.R
import health.mentalis.android.TestHost
import health.mentalis.android.dialogs.DialogFragment
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.splash.SplashActivity
import health.mentalis.shared.sync.initial.InitialSyncRunner
import health.mentalis.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

// The app's own steps the account tests take before their job.

internal const val PASSWORD = "mentalis-2024"

/**
 * The splash decides where a fresh install goes, and the Login screen is built from the intent it
 * started. An AssertionError follows when no intent starts within 10 seconds.
 */
internal fun openLogin(): LoginActivity_ {
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    return Robolectric.buildActivity(LoginActivity_::class.java, TestHost.awaitStartedActivity()).setup().get()
}

/** Fills in and sends the login form. */
internal fun logIn(login: LoginActivity_, email: String, password: String = PASSWORD) {
    login.findViewById<EditText>(R.id.editTextEmail).setText(email)
    login.findViewById<EditText>(R.id.editTextPassword).setText(password)
    login.findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isChecked = true
    // Fails before the click when the filled form leaves the button disabled, since a user could
    // not press it.
    assertTrue(login.findViewById<Button>(R.id.buttonLogin).isEnabled)
    login.findViewById<Button>(R.id.buttonLogin).performClick()
}

/** The download the synchronisation screen's service runs. */
internal fun synchronise() {
    // Null means no callback has run yet: success sets true and failure sets false. The wait ends
    // on either, and the assertion after it tells them apart.
    var done: Boolean? = null
    (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator.getValue(InitialSyncRunner::class)
        .runSynchronization({ done = true }, { done = false })
    assertTrue(TestHost.runUntil(15_000) { done != null })
    assertEquals(true, done)
}

/**
 * Logs anna in on the Login screen against the test's stand-in server and runs the synchronisation of the screen it
 * opens; returns the Login screen.
 */
internal fun logInAndSynchronise(): LoginActivity_ {
    // Read for its side effect: the getter starts a server for this Application when none runs
    // yet, before the login sends its request.
    TestHost.server
    val login = Robolectric.buildActivity(LoginActivity_::class.java).setup().get()
    logIn(login, "anna@example.org")
    TestHost.awaitStartedActivity()
    synchronise()
    // Drops whatever the synchronisation started, so the caller's next awaitStartedActivity sees
    // only activities started after this point.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
    return login
}

/** The data file with anna as she is after the avatar selection of the onboarding (and, for [testing], a tester). */
internal fun annaAfterOnboarding(testing: Boolean = false): File {
    val data = Json.parseToJsonElement(File("stubs/data.json").readText()).jsonObject
    // Only the first entry's nested participant object changes: adding the map replaces username,
    // avatar and testing and keeps its other keys. Every other entry and top-level field passes
    // through unchanged.
    val participants = data["participants"]!!.jsonArray.mapIndexed { index, entry ->
        if (index != 0) entry else JsonObject(entry.jsonObject + ("participant" to JsonObject(
            entry.jsonObject["participant"]!!.jsonObject + mapOf(
                "username" to JsonPrimitive("Anna"), "avatar" to JsonPrimitive("AVATAR_1"), "testing" to JsonPrimitive(testing)
            )
        )))
    }
    // A new temporary file on each call, deleted when the JVM exits.
    return File.createTempFile("anna-data", ".json").apply {
        deleteOnExit()
        writeText(JsonObject(data + ("participants" to JsonArray(participants))).toString())
    }
}

internal fun dialog(activity: AppCompatActivity, id: String): DialogFragment<*, *>? =
    activity.supportFragmentManager.findFragmentByTag(id) as? DialogFragment<*, *>

/**
 * Returns the status code. Reading responseCode sends the request, with the URL-encoded form body
 * when one is given, and the connection is closed after it.
 */
internal fun StubServer.http(method: String, path: String, token: String? = null, form: String? = null): Int {
    val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
    connection.requestMethod = method
    token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    if (form != null) {
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(form.toByteArray()) }
    }
    return connection.responseCode.also { connection.disconnect() }
}
