/*
 * Wraps a RatingInputView for a rating task. Each selection change sends its index to
 * RatingTaskLogic.onRated, and the listener's second argument is ignored. clearRatingInputView
 * sets the selection back to null when the task is reset.
 */
package health.mentalis.android.components.task._TODO.standard.logic.rating

import android.content.Context

import health.mentalis.android.R
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskContentLayout
import health.mentalis.android.views.task.rating.RatingInputView

import org.androidannotations.annotations.EViewGroup

@EViewGroup(resName = "task_standard_content_rating")
open class RatingTaskContentLayout(
        context: Context
) : AbstractTaskContentLayout<RatingTaskLogic>(context) {

    override fun doInitialize() {
        super.doInitialize()

        findViewById<RatingInputView>(R.id.ratingInputView)
                .setOnRatingChangedListener { index, _ -> taskLogic.onRated(index) }
    }

    fun clearRatingInputView() {
        // Passing null leaves no rating selected.
        findViewById<RatingInputView>(R.id.ratingInputView).setSelectedIndex(null)
    }
}
