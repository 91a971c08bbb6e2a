/*
 * Lists the user and session operations the app calls, with login and logout as suspend functions
 * because they call the server.
 */
package health.mentalis.shared.manager.user

import health.mentalis.shared.components.Screen
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.rest.ParticipantRestModel

interface UserManager {
    suspend fun login(loginPresenter: LoginPresenter, email: String, password: String)
    suspend fun logout(screen: Screen)

    fun isUserLoggedIn(): Boolean
    fun isUserLoggedInAndOnboardingFinished(): Boolean
    fun isUserInControlGroup(): Boolean
    fun isTestModeEnabled(): Boolean

    /**
     * In the abstract implementation, getUser, getUserUuid and getShortenedUserUuid throw when
     * nothing is stored, while the nullable getters return null.
     */
    fun getUser(): ParticipantRestModel
    fun getUserUuid(): String
    fun getShortenedUserUuid(): String

    fun getUsername(): String?
    fun getAvatarName(): String?
    fun getAvatar(): Avatar?
    fun isGamificationDeactivated(): Boolean
}
