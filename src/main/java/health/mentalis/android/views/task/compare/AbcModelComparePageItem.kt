/*
 * Describes one pager page: its side, and the b and c cards it shows.
 */
package health.mentalis.android.views.task.compare

data class AbcModelComparePageItem(
    val viewType: ViewType,
    val bAbcModelCompareItem: AbcModelCompareItem,
    val cAbcModelCompareItem: AbcModelCompareItem
) {
    enum class ViewType {
        Left, Right
    }
}
