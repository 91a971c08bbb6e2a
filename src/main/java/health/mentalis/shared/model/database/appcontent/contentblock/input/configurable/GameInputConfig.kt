/*
 * Sealed base of game input configs, serialized under the tag GameInputConfig, whose companion
 * maps a REST game config to its matching subtype.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.GameInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.StimuliGameInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("GameInputConfig")
sealed class GameInputConfig: InputConfig() {
    companion object {
        /**
         * This when has no else branch and compiles only because the REST type is sealed, so a new
         * REST subtype forces a new branch here.
         */
        fun create(gameInputConfigRestModel: GameInputConfigRestModel): GameInputConfig = when(gameInputConfigRestModel) {
            is StimuliGameInputConfigRestModel -> StimuliGameInputConfig.create(gameInputConfigRestModel)
        }
    }
}
