/*
 * Sealed serializable base for file-valued participant item properties; each subtype must supply
 * an extension and MIME type.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.Serializable

@Serializable
sealed class FileParticipantItemPropertyRestModel : ParticipantItemPropertyRestModel() {
    abstract val fileExtension: String
    abstract val mimeType: String
}
