/*
 * Audio content block, written in polymorphic JSON under the serial name AudioContentBlock,
 * carrying only its uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AudioContentBlock")
data class AudioContentBlockRestModel(
    override val uuid: String,
) : ContentBlockRestModel()
