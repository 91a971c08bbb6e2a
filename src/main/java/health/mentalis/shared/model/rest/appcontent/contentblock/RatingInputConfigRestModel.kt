/*
 * Serializable rating input configuration holding a uuid and a list of label strings, identified
 * by the serial name RatingInputConfig.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("RatingInputConfig")
data class RatingInputConfigRestModel(
    override val uuid: String,
    val labels: List<String>
) : InputConfigRestModel()
