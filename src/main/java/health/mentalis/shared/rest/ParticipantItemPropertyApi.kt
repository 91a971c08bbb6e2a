/*
 * Declares suspending calls to download a participant item property file as bytes and to upload
 * one streamed from an Input.
 */
package health.mentalis.shared.rest

import io.ktor.utils.io.core.Input

interface ParticipantItemPropertyApi {

    suspend fun getParticipantItemPropertyFile(participantItemPropertyClientUuid: String): ByteArray

    suspend fun uploadParticipantItemPropertyFile(
        participantItemPropertyClientUuid: String,
        fileSizeInBytes: Long,
        mimeType: String,
        input: Input,
    )

}
