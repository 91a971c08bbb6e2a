/*
 * Indent levels that set CardView spacing; Full also swaps the edit background.
 */
package health.mentalis.android.views.task.card

enum class CardIndentMode {
    None,
    Half,
    Full,
}
