package health.mentalis.android

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/** Starts the app under Robolectric (see [AppHost]); the README's start command runs this. */
fun main() {
    val result = JUnitCore.runClasses(AppHost::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
