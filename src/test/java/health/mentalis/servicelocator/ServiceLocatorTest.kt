/*
 * Scans every Kotlin source under src/main/java for the types passed to the service locator's
 * lookup calls and checks that each one resolves from the locator of the Robolectric test
 * application. The regexes pick out type names as written, resolve maps each name to a class
 * through the file's imports and package, and the test groups the classes by name before asking
 * the locator for each. Names that cannot be mapped to a class and failed lookups are both
 * collected and reported together, not at the first failure.
 */
package health.mentalis.servicelocator

import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Issue 3: every type the app's code resolves from the service locator (read from the sources:
 * `get<X>()`, `getValue<X>()`, `lazyGet<X>()`, `get(X::class)`, `getValue(X::class)`, `val x: X by get()`) resolves
 * from the Application's service locator.
 */
@RunWith(HostTestRunner::class)
class ServiceLocatorTest {

    /**
     * Each pattern's first group captures the type name, which must start with an upper-case
     * letter and may contain dots for a nested or qualified name.
     */
    private val patterns = listOf(
        Regex("""\b(?:get|getValue|lazyGet)<([A-Z][A-Za-z0-9_.]*)>\(\)"""),
        Regex("""\b(?:get|getValue)\(([A-Z][A-Za-z0-9_.]*)::class"""),
        Regex("""\bval\s+\w+\s*:\s*([A-Z][A-Za-z0-9_.]*)\s+by\s+(?:serviceLocator\.)?(?:get|lazyGet)\(\)""")
    )

    /** Resolves a type name as written in [file] (its imports, else its own package) to a class. */
    private fun resolve(name: String, file: String): Class<*>? {
        // For "A.B.C" this gives outer "A" and nested "B$C", the JVM binary form of nested class
        // names; a name without a dot gives an empty nested part.
        val outer = name.substringBefore('.')
        val nested = name.substringAfter('.', "").replace('.', '$')
        val pkg = Regex("""^package\s+([\w.]+)""", RegexOption.MULTILINE).find(file)?.groupValues?.get(1) ?: ""
        val imported = Regex("""^import\s+([\w.]+)\.(\w+)(?:\s+as\s+(\w+))?\s*$""", RegexOption.MULTILINE).findAll(file)
            .firstOrNull { (it.groupValues[3].ifEmpty { it.groupValues[2] }) == outer }
            ?.let { it.groupValues[1] + "." + it.groupValues[2] }
        // Candidates are tried in order: an explicit import (matched by its alias when it has
        // one), then the file's own package, then each wildcard import, and the first that loads
        // wins. A file without a package line gives ".Outer", which fails to load and is skipped.
        val candidates = listOfNotNull(imported, "$pkg.$outer") +
            Regex("""^import\s+([\w.]+)\.\*""", RegexOption.MULTILINE).findAll(file).map { it.groupValues[1] + "." + outer }
        return candidates.firstNotNullOfOrNull { base ->
            runCatching { Class.forName(if (nested.isEmpty()) base else "$base$$nested") }.getOrNull()
        }
    }

    @Test
    fun everyResolvedTypeIsBound() {
        val serviceLocator = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator
        val uses = sortedMapOf<String, MutableSet<String>>()
        val unresolvedNames = mutableListOf<String>()
        File("src/main/java").walk().filter { it.name.endsWith(".kt") }.forEach { source ->
            val text = source.readText()
            // Names are deduplicated per file, and one-letter names are dropped.
            patterns.flatMap { p -> p.findAll(text).map { it.groupValues[1] }.toList() }.toSet()
                .filter { it.length > 1 }
                .forEach { name ->
                    val cls = resolve(name, text)
                    // Keying by resolved class name counts a type once even when files spell it
                    // differently; the sorted map keeps the report in a stable order.
                    if (cls == null) unresolvedNames += "$name (${source.name})"
                    else uses.getOrPut(cls.name) { mutableSetOf() } += source.name
                }
        }
        assertEquals(emptyList<String>(), unresolvedNames)
        // A low count means the scan found little, for example when src/main/java is not under the
        // working directory; without this check the test would pass with nothing checked.
        assertTrue("too few uses found: ${uses.size}", uses.size > 100)
        // Every lookup is attempted, and each exception becomes one line naming the class and up
        // to three files that use it.
        val failures = uses.mapNotNull { (className, files) ->
            runCatching { serviceLocator.getValue(Class.forName(className).kotlin) }
                .exceptionOrNull()?.let { "$className (used in ${files.take(3)}): $it" }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
