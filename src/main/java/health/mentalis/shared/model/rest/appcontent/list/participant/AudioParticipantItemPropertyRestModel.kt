/*
 * Defines the serializable REST model for an audio participant item property, a concrete subtype
 * of FileParticipantItemPropertyRestModel whose overridden fields all come from the constructor.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this class is serialized polymorphically as a FileParticipantItemPropertyRestModel,
 * kotlinx.serialization writes and matches the SerialName value as the type discriminator instead
 * of the class name.
 */
@Serializable
@SerialName("AudioParticipantItemProperty")
data class AudioParticipantItemPropertyRestModel (
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    override val fileExtension: String,
    override val mimeType: String,
) : FileParticipantItemPropertyRestModel()
