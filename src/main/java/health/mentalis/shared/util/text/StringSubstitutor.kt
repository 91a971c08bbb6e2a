/*
 * Contract for replacing placeholders within a text with current values.
 */
package health.mentalis.shared.util.text

interface StringSubstitutor {
    fun substitute(text: String): String
}
