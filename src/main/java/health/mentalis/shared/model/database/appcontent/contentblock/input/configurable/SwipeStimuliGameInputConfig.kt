package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.SwipeStimuliGameInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model to represent the configuration in case of swipe-related stimuli game.
 * @param uuid A textual identification for synchronizing with the REST API.
 * @param description An optional field that provides additional information.
 */
@Serializable
@SerialName("SwipeStimuliGameInputConfig")
data class SwipeStimuliGameInputConfig(
    override val uuid: String,
    override val description: String?,
) : StimuliGameInputConfig() {

    /**
     * Copies uuid and description positionally from the REST model. These are the only two
     * properties this config declares, so the arguments must stay in that order.
     */
    constructor(swipeStimuliGameInputConfigRestModel: SwipeStimuliGameInputConfigRestModel) :
        this(
            swipeStimuliGameInputConfigRestModel.uuid,
            swipeStimuliGameInputConfigRestModel.description,
        )
}
