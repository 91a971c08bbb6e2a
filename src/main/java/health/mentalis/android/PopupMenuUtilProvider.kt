/*
 * Creates a PopupMenuUtilImpl with no arguments, a new one on each call.
 */
package health.mentalis.android

import health.mentalis.android.views.util.PopupMenuUtilImpl

internal object PopupMenuUtilProvider : () -> PopupMenuUtilImpl {

  override fun invoke(): PopupMenuUtilImpl {
    return PopupMenuUtilImpl()
  }
}
