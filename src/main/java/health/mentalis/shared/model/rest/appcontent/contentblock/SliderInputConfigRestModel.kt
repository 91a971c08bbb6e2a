/*
 * Serializable slider input config, a subtype of InputConfigRestModel written under the
 * polymorphic tag SliderInputConfig, carrying text labels, integer minimum and maximum bounds, and
 * a flag for showing the selected value.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SliderInputConfig")
data class SliderInputConfigRestModel(
    override val uuid: String,
    val labels: List<String>,
    val minValue: Int,
    val maxValue: Int,
    val showSelectedValue: Boolean
) : InputConfigRestModel()
