package health.mentalis.android

import android.app.Application
import android.content.Intent
import android.os.Looper
import health.mentalis.stubs.StubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the Android host does between two steps of a test: runs the main looper while background work finishes.
 */
object TestHost {

    private var current: Pair<Application, StubServer>? = null

    /**
     * The stand-in backend with the data file's participants, fresh for each test (each has its own Application), so no
     * test sees what another uploaded; the app's apiBasePath setting points at it.
     */
    val server: StubServer
        get() {
            val application = RuntimeEnvironment.getApplication()
            current?.takeIf { it.first === application }?.let { return it.second }
            current?.second?.stop()
            val server = StubServer(File("stubs/data.json"), port = 0).start()
            System.setProperty("mentalis.apiBasePath", server.baseUrl)
            current = application to server
            return server
        }

    /** Runs the main looper until [condition] holds or [timeoutMillis] pass; returns whether it held. */
    fun runUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** Waits for the next activity the app starts and returns its intent, or null when none starts in time. */
    fun nextStartedActivity(timeoutMillis: Long = 10_000): Intent? {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        runUntil(timeoutMillis) {
            intent = application.nextStartedActivity
            intent != null
        }
        return intent
    }

    /** Waits for the next activity the app starts and returns its intent. */
    fun awaitStartedActivity(timeoutMillis: Long = 10_000): Intent =
        nextStartedActivity(timeoutMillis) ?: throw AssertionError("no activity was started")
}
