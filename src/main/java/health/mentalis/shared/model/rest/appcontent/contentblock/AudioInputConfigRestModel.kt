/*
 * Audio input configuration, a subtype of InputConfigRestModel with serial name AudioInputConfig,
 * holding only a uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("AudioInputConfig")
data class AudioInputConfigRestModel(override val uuid: String) : InputConfigRestModel()
