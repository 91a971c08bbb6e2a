/*
 * Serializable input config with a required minimum selection count and a nullable maximum, and no
 * linked block uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName marks this subtype in polymorphic InputConfigRestModel data.
 */
@Serializable
@SerialName("SelectAsTextListInputConfig")
data class SelectAsTextListInputConfigRestModel(
    override val uuid: String,
    val minSelectableItems: Int,
    val maxSelectableItems: Int?
) : InputConfigRestModel()
