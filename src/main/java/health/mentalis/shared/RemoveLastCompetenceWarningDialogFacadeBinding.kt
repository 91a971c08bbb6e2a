/*
 * Registers the warning dialog facade shown before the last competence is removed with the service
 * locator. invoke creates a binding keyed by the interface class and sets a singleton provider
 * whose lambda builds the implementation.
 */
package health.mentalis.shared

import health.mentalis.shared.dialogs.competenceselection.RemoveLastCompetenceWarningDialogFacade
import health.mentalis.shared.dialogs.competenceselection.RemoveLastCompetenceWarningDialogFacadeImpl
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.singleton
import health.mentalis.shared.util.servicelocator.builder.ServiceLocatorBuilder

/**
 * Binds RemoveLastCompetenceWarningDialogFacade to a single RemoveLastCompetenceWarningDialogFacadeImpl; the locator is read from the builder only
 * when the provider first runs.
 */
internal class RemoveLastCompetenceWarningDialogFacadeBinding(
    private val builder: ServiceLocatorBuilder
) : () -> Binding<RemoveLastCompetenceWarningDialogFacade> {

    /**
     * The implementation is built inside a lambda, so builder.serviceLocator is read only when
     * singleton calls that lambda, not when invoke runs; reading it earlier could happen before
     * the locator exists.
     */
    override fun invoke(): Binding<RemoveLastCompetenceWarningDialogFacade> =
        binding(RemoveLastCompetenceWarningDialogFacade::class).apply { bindingProvider = singleton { RemoveLastCompetenceWarningDialogFacadeImpl(builder.serviceLocator) } }
}
