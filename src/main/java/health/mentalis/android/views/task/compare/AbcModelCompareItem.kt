/*
 * Holds the title and body text for a single comparison card.
 */
package health.mentalis.android.views.task.compare

data class AbcModelCompareItem(
    val title: String,
    val text: String
)
