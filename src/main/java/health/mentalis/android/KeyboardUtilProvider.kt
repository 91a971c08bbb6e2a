/*
 * Creates a KeyboardUtilImpl with no arguments, a new one on each call.
 */
package health.mentalis.android

import health.mentalis.android.views.util.KeyboardUtilImpl

internal object KeyboardUtilProvider : () -> KeyboardUtilImpl {

  override fun invoke(): KeyboardUtilImpl {
    return KeyboardUtilImpl()
  }
}
