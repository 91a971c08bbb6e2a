/*
 * Holds the settings of a select input shown as a text list: a required lower bound on how many
 * items may be picked and an optional upper bound. It is built field by field from its REST
 * counterpart and serialized under the name SelectAsTextListInputConfig.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.model.rest.appcontent.contentblock.SelectAsTextListInputConfigRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SelectAsTextListInputConfig")
data class SelectAsTextListInputConfig(
    override val uuid: String,
    val minSelectableItems: Int,
    val maxSelectableItems: Int?,
) : InputConfig() {

    /**
     * A null maximum from the REST model stays null here.
     */
    constructor(selectAsTextListInputConfigRestModel: SelectAsTextListInputConfigRestModel) :
            this(
                uuid = selectAsTextListInputConfigRestModel.uuid,
                minSelectableItems = selectAsTextListInputConfigRestModel.minSelectableItems,
                maxSelectableItems = selectAsTextListInputConfigRestModel.maxSelectableItems,
            )
}
