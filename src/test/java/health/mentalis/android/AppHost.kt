/*
 * Drives the app from its splash screen the way the system would, one started activity at a time.
 * run loops: it starts every queued service, waits up to 5 seconds for the next activity intent,
 * builds that activity and, on the Login screen, fills the form. The loop ends when nothing more
 * starts, and the last activity built is reported through visibleTexts and screenshot, which both
 * read its window's decor view.
 */
package health.mentalis.android

import android.app.Activity
import android.app.Service
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of starting the app (run by [AppMain], not a test): starts the stand-in server, builds the
 * Application from the manifest, launches the launcher activity and each activity the app starts in turn, runs the
 * loopers, runs the services the app starts, prints the screen shown with its visible texts and saves a screenshot.
 * With the system property `mentalis.login` (`e-mail:password`) it types them into the Login screen as a user would.
 */
@RunWith(HostTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {

    @Test
    fun run() {
        TestHost.server
        // split with limit 2 keeps any colon inside the password. With the property unset, orEmpty
        // splits into one element and login is null, so the form is left alone.
        val login = System.getProperty("mentalis.login").orEmpty().split(":", limit = 2).takeIf { it.size == 2 }
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        while (true) {
            var next: android.content.Intent? = null
            TestHost.runUntil(5_000) {
                // Each pass creates and starts every queued service before checking for an
                // activity, since the app may start services while a screen loads.
                generateSequence { application.nextStartedService }.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildService(Class.forName(it.component!!.className) as Class<Service>, it).create().startCommand(0, 1)
                }
                next = application.nextStartedActivity
                next != null
            }
            // No new activity within 5 seconds: the app has settled on its screen.
            val intent = next ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // visible() attaches the window that the screenshot and visibleTexts read.
            activity = Robolectric.buildActivity(type, intent).setup().visible().get()
            if (activity is LoginActivity_ && login != null) {
                activity.findViewById<EditText>(R.id.editTextEmail).setText(login[0])
                activity.findViewById<EditText>(R.id.editTextPassword).setText(login[1])
                activity.findViewById<CheckBox>(R.id.checkBoxDataPrivacy).isChecked = true
                check(activity.findViewById<Button>(R.id.buttonLogin).isEnabled) { "the login button is disabled" }
                activity.findViewById<Button>(R.id.buttonLogin).performClick()
            }
        }
        // Runs the looper a full second so the last screen finishes loading before it is printed.
        TestHost.runUntil(1_000) { false }
        println("Screen shown: ${activity.javaClass.name}")
        visibleTexts(activity.window.decorView).forEach { println("  $it") }
        println("Screenshot: ${screenshot(activity, File("target/screenshot.png")).absolutePath}")
    }

    /**
     * Depth first, and any view that is not VISIBLE hides its whole subtree. A text view with
     * blank text but a hint, such as an empty input field, is listed as its hint in brackets.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank()) ->
            listOf(if (view.text.isNotBlank()) view.text.toString() else "[${view.hint}]")
        else -> emptyList()
    }

    private fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        // A fixed 480 by 800 pixel frame, measured exactly and laid out before drawing, so the
        // image size does not depend on the host's display.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
