/*
 * Supplies, as a no-argument function object, a service-locator binding keyed by the
 * CompetenceCelebrationDialogFacade class whose provider builds a
 * CompetenceCelebrationDialogFacadeImpl from the locator the builder holds.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.therapyplan.CompetenceCelebrationDialogFacade
import health.mentalis.shared.dialogs.therapyplan.CompetenceCelebrationDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds CompetenceCelebrationDialogFacade to a single CompetenceCelebrationDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class CompetenceCelebrationDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<CompetenceCelebrationDialogFacade> {

    /**
     * Each call makes a fresh Binding; the lambda captures the builder rather than its locator, so
     * builder.serviceLocator is evaluated when the lambda runs, not when invoke does.
     */
    override fun invoke(): Binding<CompetenceCelebrationDialogFacade> =
        binding(CompetenceCelebrationDialogFacade::class).apply { bindingProvider = singleton { CompetenceCelebrationDialogFacadeImpl(builder.serviceLocator) } }
}
