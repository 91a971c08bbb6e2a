/*
 * Serializable input configuration holding only a uuid, identified by the serial name
 * PositionAsCirclesInputConfig when encoded.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("PositionAsCirclesInputConfig")
data class PositionAsCirclesInputConfigRestModel(
    override val uuid: String
) : InputConfigRestModel()
