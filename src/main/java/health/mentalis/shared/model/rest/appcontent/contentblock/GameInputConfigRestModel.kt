/*
 * Sealed grouping of game input configurations under InputConfigRestModel; it adds no fields of
 * its own.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GameInputConfig")
sealed class GameInputConfigRestModel : InputConfigRestModel()
