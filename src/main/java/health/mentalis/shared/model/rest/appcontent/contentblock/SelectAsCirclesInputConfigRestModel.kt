/*
 * Serializable input config with a required minimum selection count, a nullable maximum and the
 * uuid held in coordinateInputInputContentBlockUuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName marks this subtype in polymorphic InputConfigRestModel data.
 */
@Serializable
@SerialName("SelectAsCirclesInputConfig")
data class SelectAsCirclesInputConfigRestModel(
    override val uuid: String,
    val coordinateInputInputContentBlockUuid: String,
    val minSelectableItems: Int,
    val maxSelectableItems: Int?
) : InputConfigRestModel()
