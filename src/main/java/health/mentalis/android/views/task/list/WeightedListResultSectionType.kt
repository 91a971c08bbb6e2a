/*
 * The two kinds of weighted list result section: positive and negative.
 */
package health.mentalis.android.views.task.list

enum class WeightedListResultSectionType {
    Positive, Negative
}
