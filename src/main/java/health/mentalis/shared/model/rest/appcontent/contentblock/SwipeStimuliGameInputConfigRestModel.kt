/*
 * Swipe variant of the stimuli game input config, supplying the parent's uuid, description and
 * stimulus list; its serial name identifies this subclass when encoded polymorphically.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("SwipeStimuliGameInputConfig")
@Serializable
data class SwipeStimuliGameInputConfigRestModel(
    override val uuid: String,
    override val description: String?,
    override val stimuli: List<StimulusRestModel>,
) : StimuliGameInputConfigRestModel()
