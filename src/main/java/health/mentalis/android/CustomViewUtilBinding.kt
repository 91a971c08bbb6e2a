/*
 * Builds the service-locator Binding keyed by CustomViewUtil, whose provider is
 * CustomViewUtilProvider wrapped by singleton.
 */
package health.mentalis.android

import health.mentalis.android.views.util.CustomViewUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

internal object CustomViewUtilBinding : () -> Binding<CustomViewUtil> {

  override fun invoke(): Binding<CustomViewUtil> {
    val binding = binding(CustomViewUtil::class)
    // The provider is set before the binding is returned, so callers get it already configured.
    binding.bindingProvider = singleton(CustomViewUtilProvider)
    return binding
  }
}
