/*
 * Builds the service-locator Binding keyed by KeyboardUtil, whose provider is KeyboardUtilProvider
 * wrapped by singleton.
 */
package health.mentalis.android

import health.mentalis.android.views.util.KeyboardUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

internal object KeyboardUtilBinding : () -> Binding<KeyboardUtil> {

  override fun invoke(): Binding<KeyboardUtil> {
    val binding = binding(KeyboardUtil::class)
    // The provider is set before the binding is returned, so callers get it already configured.
    binding.bindingProvider = singleton(KeyboardUtilProvider)
    return binding
  }
}
