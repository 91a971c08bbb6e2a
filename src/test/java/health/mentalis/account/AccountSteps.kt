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
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

// The app's own steps the account tests take before their job.

internal const val PASSWORD = "mentalis-2024"

internal fun openLogin(): LoginActivity_ {
    Robolectric.buildActivity(SplashActivity::class.java).setup()
    return Robolectric.buildActivity(LoginActivity_::class.java, TestHost.awaitStartedActivity()).setup().get()
}

/** Fills in and sends the login form. */
internal fun logIn(login: LoginActivity_, email: String, password: String = PASSWORD) {
    login.findViewById<EditText>(R.id.editTextEmail).setText(email)
    login.findViewById<EditText>(R.id.editTextPassword).setText(password)
    login.findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isChecked = true
    login.findViewById<Button>(R.id.buttonLogin).performClick()
}

/** The download the synchronisation screen's service runs. */
internal fun synchronise() {
    var done: Boolean? = null
    (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator.getValue(InitialSyncRunner::class)
        .runSynchronization({ done = true }, { done = false })
    assertTrue(TestHost.runUntil(15_000) { done != null })
    assertEquals(true, done)
}

internal fun dialog(activity: AppCompatActivity, id: String): DialogFragment<*, *>? =
    activity.supportFragmentManager.findFragmentByTag(id) as? DialogFragment<*, *>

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
