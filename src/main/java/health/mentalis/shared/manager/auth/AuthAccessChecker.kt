/*
 * Declares the contract for checking whether the user may access the app, through suspending
 * checks, a variant that can produce a basic dialog for a screen, a participant query and a check
 * from offline data.
 */
package health.mentalis.shared.manager.auth

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.components.Screen
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.model.rest.ParticipantRestModel

interface AuthAccessChecker {
    suspend fun checkAccess(): AccessCheckResult?

    suspend fun checkAccessForPresenterAndShowResult(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>?

    suspend fun queryParticipantAndUpdateCache(): Pair<DateTimeTz, ParticipantRestModel>

    fun doCheckAccessViaOfflineData(): AccessCheckResult

    /**
     * Outcome of a check: whether access is authorized, plus an accompanying message.
     */
    data class AccessCheckResult(
        val userAccessAuthorized: Boolean,
        val message: String
    )
}
