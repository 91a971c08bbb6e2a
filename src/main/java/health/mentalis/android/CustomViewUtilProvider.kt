/*
 * Creates a CustomViewUtilImpl with no arguments, a new one on each call.
 */
package health.mentalis.android

import health.mentalis.android.views.util.CustomViewUtilImpl

internal object CustomViewUtilProvider : () -> CustomViewUtilImpl {

  override fun invoke(): CustomViewUtilImpl {
    return CustomViewUtilImpl()
  }
}
