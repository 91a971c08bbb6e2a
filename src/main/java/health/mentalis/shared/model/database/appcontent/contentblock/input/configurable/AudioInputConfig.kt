/*
 * Serializable audio input config holding only a UUID. The serial name tags it in polymorphic
 * JSON, and the secondary constructor copies the UUID from the REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.AudioInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AudioInputConfig")
data class AudioInputConfig(override val uuid: String): InputConfig() {
    constructor(audioInputConfigRestModel: AudioInputConfigRestModel): this(audioInputConfigRestModel.uuid)
}
