/*
 * Forms the sealed base for stimulus game inputs, each of which must supply a nullable
 * description. The companion's create picks the stored config matching the REST model's runtime
 * type and wraps that model in it.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.StimuliGameInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.SwipeStimuliGameInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("StimuliGameInputConfig")
sealed class StimuliGameInputConfig(
) : GameInputConfig() {

    abstract val description: String?

    companion object {
        fun create(stimuliGameInputConfigRestModel: StimuliGameInputConfigRestModel): StimuliGameInputConfig {
            // Used as an expression, this when must be exhaustive, so compiling without an else
            // means the REST type is sealed and this one branch covers it; a new REST subtype
            // needs a branch here.
            return when (stimuliGameInputConfigRestModel) {
                is SwipeStimuliGameInputConfigRestModel -> {
                    SwipeStimuliGameInputConfig(stimuliGameInputConfigRestModel)
                }
            }
        }
    }
}
