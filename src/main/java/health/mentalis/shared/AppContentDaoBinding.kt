/*
 * Produces the service-locator binding for AppContentDao, keyed by its class, whose provider is
 * singleton wrapping an AppContentDaoFactory built on this builder.
 */
package health.mentalis.shared

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

internal class AppContentDaoBinding(
  private val builder: ServiceLocatorBuilder,
) : () -> Binding<AppContentDao> {
  override fun invoke(): Binding<AppContentDao> = binding(AppContentDao::class).apply {
    // apply hands back the same binding after this assignment, so callers receive it with its
    // provider already set.
    bindingProvider = singleton(AppContentDaoFactory(builder))
  }
}
