/*
 * Declares suspending participant account calls: change a password, fetch the current participant
 * as a model or a raw HttpResponse, and update a nullable username or avatar.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.ParticipantRestModel
import io.ktor.client.statement.HttpResponse

interface ParticipantsApi {

    suspend fun changePassword(userUuid: String, currentPassword: String, newPassword: String)

    suspend fun getSelf(): ParticipantRestModel

    suspend fun getSelfAsHttpResponse(): HttpResponse

    suspend fun updateProfile(participantUuid: String, username: String?, avatar: String?): ParticipantRestModel

}
