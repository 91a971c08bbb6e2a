/*
 * Unchecked cast; throws ClassCastException for activities not extending
 * AbstractPresenterActivity.
 */
package health.mentalis.android.components

import android.app.Activity

fun Activity.asPresenterActivity(): AbstractPresenterActivity<*, *> =
    this as AbstractPresenterActivity<*, *>
