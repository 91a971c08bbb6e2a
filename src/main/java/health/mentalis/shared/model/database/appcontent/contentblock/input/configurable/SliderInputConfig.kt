/*
 * Stores a slider input's settings: its labels, its integer range from minValue to maxValue, and
 * whether the chosen value is displayed. The secondary constructor copies each field one to one
 * from the REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.SliderInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the name kotlinx serialization writes for this class, so it can be told apart
 * from other InputConfig subclasses when stored.
 */
@Serializable
@SerialName("SliderInputConfig")
data class SliderInputConfig(
    override val uuid: String,
    val labels: List<String>,
    val minValue: Int,
    val maxValue: Int,
    val showSelectedValue: Boolean,
) : InputConfig() {

    constructor(sliderInputConfigRestModel: SliderInputConfigRestModel) :
            this(
                uuid = sliderInputConfigRestModel.uuid,
                labels = sliderInputConfigRestModel.labels,
                minValue = sliderInputConfigRestModel.minValue,
                maxValue = sliderInputConfigRestModel.maxValue,
                showSelectedValue = sliderInputConfigRestModel.showSelectedValue,
            )
}
