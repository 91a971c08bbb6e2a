/*
 * Offset sizes that CardView pairs with an indent mode to choose its horizontal spacing.
 */
package health.mentalis.android.views.task.card

enum class CardHorizontalOffset {
    Small,
    Large,
}
