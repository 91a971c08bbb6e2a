/*
 * Builds a Markwon renderer bound to a given presenter activity.
 */
package health.mentalis.android.util.markdown

import health.mentalis.android.components.AbstractPresenterActivity

import io.noties.markwon.Markwon

interface MarkwonFactory {
    fun createMarkwon(activity: AbstractPresenterActivity<*, *>): Markwon
}
