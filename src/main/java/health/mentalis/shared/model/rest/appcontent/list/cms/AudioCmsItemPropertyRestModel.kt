/*
 * Carries one file-type CMS item property by overriding the fields of
 * FileCmsItemPropertyRestModel, where only reuseTag may be null.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically, this SerialName value, not the Kotlin class name, marks the
 * subtype in the type discriminator.
 */
@Serializable
@SerialName("AudioCmsItemProperty")
data class AudioCmsItemPropertyRestModel(
    override val uuid: String,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val reuseTag: String?,
    override val fileName: String,
    override val fileExtension: String,
    override val mimeType: String
) : FileCmsItemPropertyRestModel()
