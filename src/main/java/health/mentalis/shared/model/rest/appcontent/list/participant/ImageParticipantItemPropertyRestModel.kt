/*
 * Declares a serializable, immutable REST model that supplies the file-property fields of its
 * parent type, such as identifiers, content block and config references, file extension and MIME
 * type.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically, the serial name is the type discriminator written and matched
 * in place of the fully qualified class name.
 */
@Serializable
@SerialName("ImageParticipantItemProperty")
data class ImageParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    override val fileExtension: String,
    override val mimeType: String,
): FileParticipantItemPropertyRestModel()
