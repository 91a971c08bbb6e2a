/*
 * Builds the service-locator Binding keyed by PopupMenuUtil, whose provider is
 * PopupMenuUtilProvider wrapped by singleton.
 */
package health.mentalis.android

import health.mentalis.android.views.util.PopupMenuUtil
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton

internal object PopupMenuUtilBinding : () -> Binding<PopupMenuUtil> {

  override fun invoke(): Binding<PopupMenuUtil> {
    val binding = binding(PopupMenuUtil::class)
    // The provider is set before the binding is returned, so callers get it already configured.
    binding.bindingProvider = singleton(PopupMenuUtilProvider)
    return binding
  }
}
