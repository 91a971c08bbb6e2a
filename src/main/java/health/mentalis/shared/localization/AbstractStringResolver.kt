/*
 * Formats a resolved string by replacing each $n with the toString() of the argument at index n.
 * For example, "$1 of $0" with ("a", "b") gives "b of a". A placeholder with no matching argument,
 * such as "$5" with two arguments, is left as written.
 */
package health.mentalis.shared.localization

abstract class AbstractStringResolver : StringResolver {
    override fun get(key: String, vararg args: Any): String {
        var value = get(key)

        // Replaces the placeholders $0, $1, ... with the corresponding arguments
        value = Regex("\\$(\\d+)").replace(value) { match ->
            args.getOrNull(match.groupValues[1].toIntOrNull() ?: -1)?.toString() ?: match.value
        }

        return value
    }
}
