package health.mentalis.android

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import health.mentalis.stubs.StubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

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
        get() = current?.takeIf { it.first === RuntimeEnvironment.getApplication() }?.second
            ?: startServer(File("stubs/data.json"))

    /** Starts the stand-in backend on [data] for this test, in place of the one before, and points the app at it. */
    fun startServer(data: File): StubServer {
        current?.second?.stop()
        val server = StubServer(data, port = 0).start()
        System.setProperty("mentalis.apiBasePath", server.baseUrl)
        current = RuntimeEnvironment.getApplication() to server
        return server
    }

    /** Runs [block] with the local clock (the default time zone, which the app's klock reads) at [hour] o'clock. */
    fun atLocalHour(hour: Int, block: () -> Unit) {
        val old = TimeZone.getDefault()
        val offset = ((hour - ZonedDateTime.now(ZoneOffset.UTC).hour) % 24 + 36) % 24 - 12
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        try {
            block()
        } finally {
            TimeZone.setDefault(old)
        }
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

/** The texts of [view] and the views it holds, in their order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
