/*
 * Replaces ${user_name} and ${app_name} placeholders with values from services obtained through
 * the service locator.
 */
package health.mentalis.shared.util.text

import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class StringSubstitutorImpl(
    serviceLocator: ServiceLocator
) : StringSubstitutor {
    private val userManager: UserManager by serviceLocator.get(UserManager::class)
    private val applicationUtil: ApplicationUtil by serviceLocator.get(ApplicationUtil::class)

    /**
     * Each value is recomputed on every substitute call; a missing user name becomes an empty
     * string.
     */
    private val variables: Map<String, () -> String> = mapOf(
        "user_name" to { userManager.getUsername() ?: "" },
        "app_name" to { applicationUtil.getBuildVariantName() }
    )
    private val prefix = "\${"
    private val suffix = "}"

    /**
     * Replaces each variable in map order, so "Open ${app_name}" with variant "dev" becomes "Open
     * dev"; unknown placeholders stay unchanged.
     */
    override fun substitute(text: String): String =
        variables.entries.fold(text) { acc, (variableName, variableValue) ->
            acc.replace("$prefix$variableName$suffix", variableValue())
        }
}
