/*
 * Chooses which title text view is shown, or none.
 */
package health.mentalis.android.views.task.title

enum class TitleStyle {
    None,
    Headline,
    UserLabel
}
