package health.mentalis.shared.localization

/**
 * Resolves strings identified by a key.
 */
interface StringResolver {
    /**
     * Returns a plain string identified by the [key].
     */
    operator fun get(key: String): String

    /**
     * Returns a formatted string identified by the [key]. Arguments [args] are formatted via
     * `toString()`.
     */
    operator fun get(key: String, vararg args: Any): String
}
