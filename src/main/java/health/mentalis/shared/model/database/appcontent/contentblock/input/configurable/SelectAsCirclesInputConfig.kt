/*
 * Holds the configuration for a select-as-circles input, which refers to another content block by
 * uuid and sets a minimum and an optional maximum number of selectable items, as a serializable
 * InputConfig subtype buildable from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.SelectAsCirclesInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SelectAsCirclesInputConfig")
data class SelectAsCirclesInputConfig(
    override val uuid: String,
    val coordinateInputInputContentBlockUuid: String,
    val minSelectableItems: Int,
    val maxSelectableItems: Int?
) : InputConfig() {
    /**
     * Passes all four REST values through unchanged, so a null maximum stays null.
     */
    constructor(selectAsCirclesInputConfigRestModel: SelectAsCirclesInputConfigRestModel) : this(
        selectAsCirclesInputConfigRestModel.uuid,
        selectAsCirclesInputConfigRestModel.coordinateInputInputContentBlockUuid,
        selectAsCirclesInputConfigRestModel.minSelectableItems,
        selectAsCirclesInputConfigRestModel.maxSelectableItems
    )
}
