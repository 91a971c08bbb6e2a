package health.mentalis.shared.localization

abstract class AbstractStringResolver : StringResolver {
    /**
     * Placeholders without a matching argument stay as written, and extra arguments are ignored.
     */
    override fun get(key: String, vararg args: Any): String {
        var value = get(key)

        // Replaces the placeholders $0, $1, ... with the corresponding arguments
        for ((index, arg) in args.withIndex()) {
            value = value.replace(oldValue = "$$index", newValue = arg.toString())
        }

        return value
    }
}
