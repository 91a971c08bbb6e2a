/*
 * Maps REST input config models onto their stored counterparts and serves as the serializable base
 * type for them. The companion's create picks the subclass by the REST model's runtime type and
 * passes the model to that subclass's constructor, or to GameInputConfig.create for game inputs.
 * Because the class is sealed and @Serializable, kotlinx.serialization treats its subclasses
 * polymorphically and writes each one's @SerialName as the type tag.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.AudioInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.GameInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.ImageInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.InputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.PositionAsCirclesInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.RatingInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.SelectAsCirclesInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.SelectAsTextListInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.SliderInputConfigRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.TextInputConfigRestModel
import kotlinx.serialization.Serializable

@Serializable
sealed class InputConfig {
    /**
     * The shown subclasses fill this from the REST model's uuid, so a stored config keeps the REST
     * identity.
     */
    abstract val uuid: String

    companion object {
        fun create(inputConfigRestModel: InputConfigRestModel): InputConfig {
            // The when has no else branch, so it compiles only while it covers every subtype of
            // InputConfigRestModel; a new REST subtype needs a branch here.
            return when (inputConfigRestModel) {
                is AudioInputConfigRestModel -> AudioInputConfig(inputConfigRestModel)
                is GameInputConfigRestModel -> GameInputConfig.create(inputConfigRestModel)
                is ImageInputConfigRestModel -> ImageInputConfig(inputConfigRestModel)
                is PositionAsCirclesInputConfigRestModel -> PositionAsCirclesInputConfig(inputConfigRestModel)
                is RatingInputConfigRestModel -> RatingInputConfig(inputConfigRestModel)
                is SelectAsCirclesInputConfigRestModel -> SelectAsCirclesInputConfig(inputConfigRestModel)
                is SelectAsTextListInputConfigRestModel -> SelectAsTextListInputConfig(inputConfigRestModel)
                is SliderInputConfigRestModel -> SliderInputConfig(inputConfigRestModel)
                is TextInputConfigRestModel -> TextInputConfig(inputConfigRestModel)
            }
        }
    }
}
