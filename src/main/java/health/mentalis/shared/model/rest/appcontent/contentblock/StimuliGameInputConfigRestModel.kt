/*
 * Sealed, serializable base for game input configs; every concrete subclass must supply an
 * optional description and a list of stimuli.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("StimuliGameInputConfig")
sealed class StimuliGameInputConfigRestModel : GameInputConfigRestModel() {
    abstract val description: String?
    abstract val stimuli: List<StimulusRestModel>
}
