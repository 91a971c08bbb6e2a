/*
 * Unchecked casts from a Screen to Android types; each throws ClassCastException at the call if
 * the Screen implementation is not that type.
 */
package health.mentalis.android.components

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import health.mentalis.shared.components.Screen

internal fun Screen.asContext(): Context = this as Context

internal fun Screen.asActivity(): AppCompatActivity = this as AppCompatActivity

internal fun Screen.asAbstractPresenterActivity(): AbstractPresenterActivity<*, *> =
    this as AbstractPresenterActivity<*, *>
