/*
 * Read gives a white, elevated card; Edit gives a flat drawable background.
 */
package health.mentalis.android.views.task.card

enum class CardStyle {
    Read,
    Edit,
}
